/* Shared helpers of the Caiku H5 pages: calls through the app's NATIVE bridge (BaseJS), rendering, navigation. */
var CK = (function () {
    var seq = 0;

    /* NATIVE.get/post(url, jsonData, callbackName): the app hands the raw body {"code","msg","data"} to callbackName. */
    function call(method, url, data, ok, fail) {
        var name = 'ckCallback' + (++seq);
        window[name] = function (res) {
            window[name] = null;
            if (res && String(res.code) === '1') {
                ok(res.data, res);
            } else {
                if (fail) fail(res || {});
                else NATIVE.toast((res && res.msg) || '请求失败');
            }
        };
        NATIVE[method](url, JSON.stringify(data || {}), name);
    }

    function $(id) { return document.getElementById(id); }

    function esc(s) {
        return s == null ? '' : String(s).replace(/[&<>"]/g, function (c) {
            return {'&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;'}[c];
        });
    }

    var STATUS = {APPROVING: '审批中', APPROVED: '已通过', REJECT: '已拒绝', RECALL: '已撤回',
        PAY_SUCCESS: '已支付', PAY_FAILD: '支付失败', INCOMPLETE: '草稿', WAIT: '待确认', CONFIRMED: '已确认', REFUSED: '已拒收'};

    return {
        get: function (url, data, ok, fail) { call('get', url, data, ok, fail); },
        post: function (url, data, ok, fail) { call('post', url, data, ok, fail); },
        $: $,
        esc: esc,
        status: function (s) { return STATUS[s] || s || ''; },
        money: function (n) { return n == null || n === '' ? '' : '¥' + Number(n).toFixed(2); },
        /* title bar: title, right button text and the name of its callback */
        title: function (title, rightTitle, rightCallback) {
            NATIVE.setTitleBar(title, '', '', rightTitle || '', rightCallback || '');
        },
        /* opens another page (relative to app/html/) in a new container; obj reaches its onOpen */
        open: function (page, obj) { NATIVE.redirect(page, '1', JSON.stringify(obj || {})); },
        close: function () { NATIVE.redirect('', '3', ''); },
        /* rows of a list: render(item) gives the inner HTML, click(item) is called on tap */
        list: function (el, items, render, click, empty) {
            el.innerHTML = '';
            if (!items || !items.length) {
                el.innerHTML = '<div class="empty">' + (empty || '暂无数据') + '</div>';
                return;
            }
            for (var i = 0; i < items.length; i++) {
                var row = document.createElement('div');
                row.className = 'row';
                row.innerHTML = render(items[i]);
                if (click) row.onclick = (function (item) { return function () { click(item); }; })(items[i]);
                el.appendChild(row);
            }
        },
        /* label/value pairs as a table */
        fields: function (el, pairs) {
            var html = '<table class="fields">';
            for (var i = 0; i < pairs.length; i++) {
                html += '<tr><th>' + esc(pairs[i][0]) + '</th><td>' + esc(pairs[i][1]) + '</td></tr>';
            }
            el.innerHTML = html + '</table>';
        },
        /* approval history [{name, action, opinion, date}] */
        history: function (el, list) {
            var html = '';
            for (var i = 0; list && i < list.length; i++) {
                var h = list[i];
                html += '<div class="step">' + esc(h.date) + ' ' + esc(h.name) + ' <b>' + esc(h.action) + '</b>'
                    + (h.opinion ? '<br>' + esc(h.opinion) : '') + '</div>';
            }
            el.innerHTML = html;
        },
        /* tab bar: tabs [[value, text]], select(value) on tap; the tab of value initial (else the first) starts selected */
        tabs: function (el, tabs, select, initial) {
            el.innerHTML = '';
            for (var i = 0; i < tabs.length; i++) {
                var b = document.createElement('span');
                b.className = 'tab';
                b.innerHTML = esc(tabs[i][1]);
                b.onclick = (function (value, b) {
                    return function () {
                        var all = el.childNodes;
                        for (var j = 0; j < all.length; j++) all[j].className = 'tab';
                        b.className = 'tab on';
                        select(value);
                    };
                })(tabs[i][0], b);
                el.appendChild(b);
                if (tabs[i][0] === initial) b.onclick();
            }
            if (el.querySelector('.on') == null) el.firstChild.onclick();
        },
        /* approval part of a detail page (into #approval): history, and approve/reject when the user is the
           pending approver; done(approval) gets the record; quiet when the id is unknown here */
        approval: function (id, done) {
            CK.get('appApprove/getApproveInfo', {idTapproveInfo: id}, function (a) {
                var el = CK.$('approval');
                el.innerHTML = '<h4>审批流程</h4><div id="history"></div>' + (a.canApprove
                    ? '<textarea id="opinion" placeholder="审批意见" style="width:100%"></textarea><div class="bar">'
                    + '<button class="no" onclick="NATIVE.showDialog(\'提示\',\'确定拒绝吗?\',\'ckReject\')">拒绝</button>'
                    + '<button onclick="ckDecide(\'PASS\')">同意</button></div>' : '');
                CK.history(CK.$('history'), a.history);
                window.ckDecide = function (result) {
                    CK.post('appApprove/approve', {idTapproveInfo: id, result: result, opinion: CK.$('opinion').value},
                        function () {
                            NATIVE.toast(result === 'PASS' ? '已同意' : '已拒绝');
                            CK.approval(id, done);
                        });
                };
                window.ckReject = function () { ckDecide('REJECT'); };
                if (done) done(a);
            }, function () {});
        }
    };
})();
