// Lists the cached channel lists, uploads a new one, deletes one.
function show(listing) {
  var ul = document.getElementById('lists');
  ul.innerHTML = '';
  var items = [];
  Object.keys(listing || {}).forEach(function (k) { if (Array.isArray(listing[k])) items = listing[k]; });
  items.forEach(function (item) {
    var values = Object.keys(item).map(function (k) { return item[k]; });
    var li = document.createElement('li');
    li.textContent = values.join(' ') + ' ';
    var del = document.createElement('button');
    del.textContent = 'Delete';
    del.onclick = function () { fetch('/delete?index=' + values[0]).then(function (r) { return r.json(); }).then(show); };
    li.appendChild(del);
    ul.appendChild(li);
  });
}
function b64(text) { return btoa(unescape(encodeURIComponent(text))); }
document.getElementById('upload').onsubmit = function (e) {
  e.preventDefault();
  var body = { title: b64(document.getElementById('title').value), content: b64(document.getElementById('content').value) };
  fetch('/upload', { method: 'POST', headers: { 'Content-Type': 'application/json' }, body: JSON.stringify(body) })
    .then(function (r) { return r.json(); }).then(show);
};
fetch('/list').then(function (r) { return r.json(); }).then(show);
