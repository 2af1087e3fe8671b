// Website translation (WebPageTranslateActivity injects this into each page once it has loaded).
// It collects the page's text fragments and hands them to the app's bridge, JSInvoker.transWeb(json,
// function name), as one request [{url, method, data: {uuid, from_lang, to_lang, sendback,
// trans_frag: [{sendback, text, id}]}}]. The app sends them (split by detected language) and calls
// the named function with {status, error, data}, data.trans_frag holding {id, trans_text}; that
// puts the translations in place. sogouTranslatorAppNodeOriginText() puts the page's text back.
(function () {
    if (window.sogouTranslatorAppNodeReplace) {
        return;
    }
    var TRANSLATE_URL = 'https://translate.example/webtrans/translate';
    var SKIP = {SCRIPT: 1, STYLE: 1, NOSCRIPT: 1, TEMPLATE: 1, TEXTAREA: 1, IFRAME: 1, SVG: 1};
    var nodes = [];
    var frags = [];

    function collect(node) {
        if (node.nodeType === 3) {
            var text = node.nodeValue.replace(/\s+/g, ' ').trim();
            if (text) {
                frags.push({sendback: '', text: text, id: String(nodes.length)});
                nodes.push({node: node, origin: node.nodeValue});
            }
        } else if (node.nodeType === 1 && !SKIP[node.nodeName.toUpperCase()]) {
            for (var child = node.firstChild; child; child = child.nextSibling) {
                collect(child);
            }
        }
    }

    window.sogouTranslatorAppNodeReplace = function (answer) {
        var done = (answer && answer.status === 0 && answer.data && answer.data.trans_frag) || [];
        for (var i = 0; i < done.length; i++) {
            var item = nodes[parseInt(done[i].id, 10)];
            if (item && done[i].trans_text) {
                item.node.nodeValue = done[i].trans_text;
            }
        }
        return done.length;
    };

    window.sogouTranslatorAppNodeOriginText = function () {
        for (var i = 0; i < nodes.length; i++) {
            nodes[i].node.nodeValue = nodes[i].origin;
        }
        return nodes.length;
    };

    if (document.body) {
        collect(document.body);
    }
    if (frags.length && window.JSInvoker) {
        var uuid = Date.now().toString(36) + Math.random().toString(36).slice(2);
        window.JSInvoker.transWeb(JSON.stringify([{
            url: TRANSLATE_URL,
            method: 'POST',
            data: {uuid: uuid, from_lang: 'auto', to_lang: 'zh-CHS', sendback: location.href, trans_frag: frags}
        }]), 'window.sogouTranslatorAppNodeReplace');
    }
    return frags.length;
})();
