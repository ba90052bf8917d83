// 替身：代替 Apache Cordova 的 cordova.js（页面一侧的桥）。
// cordova.exec(成功回调, 失败回调, 服务名, action, 参数数组) 经 _cordovaNative.exec 交给插件；
// 插件结果由本地以 cordova.callbackFromNative(id, 成功否, 状态码, [消息], 保留回调) 送回。
(function () {
    var callbacks = {};
    var seq = 0;
    window.cordova = {
        exec: function (success, fail, service, action, args) {
            var id = service + (++seq);
            callbacks[id] = {success: success, fail: fail};
            _cordovaNative.exec(service, action, id, JSON.stringify(args || []));
        },
        callbackFromNative: function (id, isSuccess, status, args, keepCallback) {
            var cb = callbacks[id];
            if (!cb) {
                return;
            }
            var fn = isSuccess ? cb.success : cb.fail;
            if (typeof fn === 'function') {
                fn.apply(null, args);
            }
            if (!keepCallback) {
                delete callbacks[id];
            }
        }
    };
})();
