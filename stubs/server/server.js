// Stand-in for the chat server that the app talks to, which can't be had.
// It serves, on one port: the REST API under /api/v3.2/ (app/api/ChatService.java), the status call
// /ts1 (app/api/GistService.java), the files the app loads by relative URL (/files/...), and the
// Socket.IO v4 socket the app's socket.io-client 2.1.0 connects to (path /socket.io/, websocket).
// State lives in memory; seed data (rooms, shop, GIF packs, app version, spin wheel, accounts) is
// seed.json beside this file. Codes a mail server would send (activation, password reset, account
// deletion) and login captcha answers are written to the console.
//
// Start: node stubs/server/server.js [port]   (or PORT=...; 0 = a free port)
// Ready line (exactly one, on stdout): "listening on <port>"
// REST auth: header "Authorization: hi <token>"; 401 for an unknown token.
// Alerts: 437 for an account banned after report.permanentBanAfter fines; 480 for a session whose
// socket was replaced by another session's socket; 436 / 435 while the seed's appVersion.upStatus
// is 3 (maintenance) / 2 (a "versionCode" header below marketVersionCode must update).
// Socket auth: handshake auth.token (or query.token / Authorization header) = "hi <token>";
// an unknown token gets connect_error {message, data:{code:401}}; a socket without a token is
// accepted and tied to its user by the "socketId" header of the user's next REST call.
'use strict';

const fs = require('fs');
const path = require('path');
const http = require('http');
const crypto = require('crypto');
const express = require('express');
const multer = require('multer');
const { Server } = require('socket.io');

const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const cfg = seed.config;
const PAGE = 20;

// ---------------------------------------------------------------- helpers
let idCounter = crypto.randomInt(0, 0xffffff);
const machine = crypto.randomBytes(5).toString('hex');
function newId() { // 24 hex digits, like the Mongo ids the app was used to
    idCounter = (idCounter + 1) & 0xffffff;
    return Math.floor(Date.now() / 1000).toString(16).padStart(8, '0') + machine + idCounter.toString(16).padStart(6, '0');
}
const now = () => Date.now();
const iso = (t) => new Date(t).toISOString();
const pairKey = (a, b) => (a < b ? a + '|' + b : b + '|' + a);
const code6 = () => String(crypto.randomInt(100000, 1000000));
const today = () => new Date().toISOString().slice(0, 10);
function log(...a) { console.log('[' + new Date().toISOString() + ']', ...a); }
function ageOf(birthDate) {
    const b = new Date(birthDate + 'T00:00:00Z');
    if (isNaN(b)) return null;
    const n = new Date();
    let age = n.getUTCFullYear() - b.getUTCFullYear();
    if (n.getUTCMonth() < b.getUTCMonth() || (n.getUTCMonth() === b.getUTCMonth() && n.getUTCDate() < b.getUTCDate())) age--;
    return age;
}
const ageText = (u) => (u.birthDate ? String(ageOf(u.birthDate)) : null);
const validAge = (birthDate) => { const a = ageOf(birthDate); return a !== null && a >= 13 && a <= 99; };
function send(res, status, body) { res.status(status).json(body === undefined ? { message: 'ok' } : body); }
function fail(res, status, message, data) { res.status(status).json(data === undefined ? { message } : { message, data }); }
function tokenBody(u, requiredToken, message) {
    return { message: message || 'ok', data: { availableToken: u.tokens, requiredToken: requiredToken || 0 } };
}
const validEmail = (e) => typeof e === 'string' && e.length >= 5 && e.length <= 100 && /^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(e);
const validUsername = (s) => typeof s === 'string' && /^[A-Za-z][A-Za-z0-9_.]{2,19}$/.test(s);
const validPassword = (s) => typeof s === 'string' && s.length >= 6 && s.length <= 32;
const validName = (s) => typeof s === 'string' && s.trim().length >= 2 && s.trim().length <= 20;
const hash = (p) => crypto.createHash('sha256').update(String(p)).digest('hex');

// ---------------------------------------------------------------- state
const users = new Map();        // _id -> user
const tokens = new Map();       // token -> sessionId
const sessions = new Map();     // sessionId -> {_id, userId, token, deviceName, ip, location, createdAt}
const captchas = new Map();     // captchaDataId -> {passString, code}
const captchaDue = new Set();   // login identifiers that must answer a captcha
const guestDevices = new Map(); // DeviceName -> [times]
const startedChats = new Set(); // pairKey of users whose private chat is open
const orders = new Map();       // order id -> order
const files = new Map();        // relative path -> {buf, type}
const rooms = new Map();        // _id -> {...seed room, members:Set, licensed:Set, messages:[]}
const roomMessageIndex = new Map(); // message _id -> roomId
const gifs = new Map(seed.gifs.map(g => [g._id, g]));
const seedAssets = new Set();
for (const r of seed.rooms) {
    rooms.set(r._id, Object.assign({}, r, { members: new Set(), licensed: new Set(), messages: [] }));
    seedAssets.add(r.imageUrl); seedAssets.add(r.thumbImageUrl);
}
for (const s of seed.shopSections) for (const i of s.items) seedAssets.add(i.imageUrl);
for (const g of seed.gifs) { seedAssets.add(g.fileUrl); seedAssets.add(g.thumbImageUrl); }
for (const p of seed.gifPacks) seedAssets.add(p.thumbUrl);
seedAssets.add(cfg.standardBanner.imageUrl);

function createUser(fields) {
    const u = Object.assign({
        _id: newId(), uniqueId: crypto.randomInt(100000000, 999999999), name: '', birthDate: null, sex: 0,
        email: '', isEmailVerified: false, username: '', password: null, imageUrl: null, thumbImageUrl: null,
        tokens: cfg.newUserTokens, blit: cfg.newUserBlit, profileImageLicense: false, imageCount: 0,
        nameChanges: 0, createdAt: now(), updatedAt: now(), socketId: null,
        seenerUsers: new Set(), friends: new Set(), requestsIn: new Map(), requestsOut: new Set(), blocked: new Set(),
        fine: 0, bannedUntil: 0, permanentBan: false, fineCount: 0, reportResults: [], daily: { day: '' }, dailyReward: { day: '', streak: 0 },
        unlockedGifs: new Set(), inbox: new Map(), codes: {}, rooms: new Set(),
    }, fields);
    users.set(u._id, u);
    return u;
}
for (const a of seed.accounts || []) {
    createUser({ name: a.name, username: a.username, email: a.email, isEmailVerified: true, password: hash(a.password),
        birthDate: a.birthDate, sex: a.sex, tokens: a.tokens, blit: a.blit });
}
const findByEmail = (e) => [...users.values()].find(u => u.email && e && u.email.toLowerCase() === String(e).toLowerCase());
const findByUsername = (n) => [...users.values()].find(u => u.username && n && u.username.toLowerCase() === String(n).toLowerCase());
function daily(u) { if (u.daily.day !== today()) u.daily = { day: today(), spins: 0, offer: {}, charge: {} }; return u.daily; }

function openSession(u, req) {
    const s = { _id: newId(), userId: u._id, token: crypto.randomBytes(24).toString('hex'),
        deviceName: req.get('DeviceName') || 'Unknown device', ip: req.ip, location: 'Unknown', createdAt: iso(now()) };
    sessions.set(s._id, s); tokens.set(s.token, s._id);
    return s;
}
const sessionsOf = (u) => [...sessions.values()].filter(s => s.userId === u._id);
function closeSession(s) {
    sessions.delete(s._id); tokens.delete(s.token);
    for (const sock of io.sockets.sockets.values()) if (sock.data.sessionId === s._id) sock.disconnect(true);
}

// ---------------------------------------------------------------- JSON shapes the app reads
function friendJson(u) {
    return { _id: u._id, name: u.name, age: ageText(u), imageUrl: u.imageUrl,
        thumbImageUrl: u.thumbImageUrl, sex: u.sex, updatedAt: iso(u.updatedAt), socketId: u.socketId,
        uniqueId: u.uniqueId, verified: !!u.isEmailVerified };
}
function userJson(u, token) { // model User (login replies)
    return { token, _id: u._id, id: u._id, name: u.name, age: ageText(u), sex: u.sex, imageUrl: u.imageUrl, thumbImageUrl: u.thumbImageUrl };
}
function myInfoJson(u) { // model MyInformation
    return Object.assign(friendJson(u), { email: u.email, isEmailVerified: !!u.isEmailVerified, username: u.username,
        token: u.tokens, blit: u.blit, profileImageLicense: !!u.profileImageLicense, birthDate: u.birthDate ? u.birthDate + 'T00:00:00.000Z' : null });
}
function sessionJson(s) { return { _id: s._id, deviceName: s.deviceName, ip: s.ip, location: s.location, createdAt: s.createdAt }; }
function roomUserJson(u, roomId) {
    return { roomId, _id: u._id, name: u.name, age: ageText(u), imageUrl: u.imageUrl, thumbImageUrl: u.thumbImageUrl, sex: u.sex };
}
function page(list, req, res, map) {
    if (list.length === 0) return fail(res, 404, 'No items');
    const p = Math.max(1, parseInt(req.query.page, 10) || 1);
    send(res, 200, { message: 'ok', items: list.slice((p - 1) * PAGE, p * PAGE).map(map), totalItems: list.length });
}

// ---------------------------------------------------------------- sockets helpers
function emitTo(u, event, payload) { if (u && u.socketId) io.to(u.socketId).emit(event, payload); }
function bindSocket(u, sock, sessionId) {
    if (u.socketId && u.socketId !== sock.id) {
        const old = io.sockets.sockets.get(u.socketId);
        if (old) { old.emit('another socket connect to this account'); old.data.userId = null; old.disconnect(true); }
    }
    sock.data.userId = u._id; sock.data.sessionId = sessionId;
    if (sessions.has(sessionId)) sessions.get(sessionId).hadSocket = true;
    u.socketId = sock.id; u.updatedAt = now();
    for (const rid of u.rooms) sock.join('room:' + rid);
    sock.broadcast.emit('userjoined', { updateUserSocketId: { _id: u._id, socketId: sock.id } });
}

// ---------------------------------------------------------------- captcha
function newCaptcha() {
    const chars = 'ABCDEFGHJKLMNPQRSTUVWXYZ23456789';
    let code = '';
    for (let i = 0; i < 5; i++) code += chars[crypto.randomInt(chars.length)];
    const id = newId(), passString = crypto.randomBytes(8).toString('hex');
    captchas.set(id, { passString, code });
    let svg = '<svg xmlns="http://www.w3.org/2000/svg" width="150" height="50" viewBox="0,0,150,50">';
    for (let i = 0; i < 4; i++) svg += `<path d="M${crypto.randomInt(0, 40)} ${crypto.randomInt(5, 45)} C${crypto.randomInt(40, 80)} ${crypto.randomInt(0, 50)},${crypto.randomInt(70, 110)} ${crypto.randomInt(0, 50)},${crypto.randomInt(110, 150)} ${crypto.randomInt(5, 45)}" stroke="#888" fill="none"/>`;
    [...code].forEach((c, i) => {
        svg += `<text x="${15 + i * 26}" y="${34 + crypto.randomInt(-5, 6)}" font-size="28" font-family="sans-serif" fill="#333" transform="rotate(${crypto.randomInt(-15, 16)} ${22 + i * 26} 28)">${c}</text>`;
    });
    svg += '</svg>';
    log(`captcha ${id}: ${code}`);
    return { captchaDataId: id, captchaPassString: passString, captchaSvgData: svg };
}

// ---------------------------------------------------------------- fines and reports
// 438 while a fine's restriction lasts, 440 while the fine is unpaid after it; null when clear.
function fineBlock(u, res) {
    if (u.fine > 0 && u.bannedUntil > now()) {
        fail(res, 438, 'You are restricted', { remainingBanTime: u.bannedUntil - now(), userFine: u.fine, availableToken: u.tokens }); return true;
    }
    if (u.fine > 0) { fail(res, 440, 'Pay your fine first', { requiredToken: u.fine, availableToken: u.tokens }); return true; }
    return false;
}
function applyReport(msg, room) {
    const sender = users.get(msg.senderId);
    const c = cfg.report;
    if (sender) {
        sender.fine += c.fine; sender.fineCount++;
        sender.bannedUntil = now() + c.restrictionHour * 3600000;
        if (c.permanentBanAfter && sender.fineCount >= c.permanentBanAfter) sender.permanentBan = true;
        sender.reportResults.push({ _id: msg._id, fine: c.fine, reward: 0, restrictionHour: c.restrictionHour, type: 1, time: now(), message: msg.message });
        log(`report applied: ${sender.name} (${sender._id}) fined ${c.fine} for message ${msg._id} in ${room.name}`);
    }
    for (const rid of msg.reporters.keys()) {
        const r = users.get(rid);
        if (!r) continue;
        r.tokens += c.reward;
        r.reportResults.push({ _id: msg._id, fine: 0, reward: c.reward, restrictionHour: 0, type: 2, time: now(), message: msg.message });
    }
}

// ---------------------------------------------------------------- private chat helpers
function chatState(me, other) { // null = may write; else [status, body]
    if (other.blocked.has(me._id)) return [409, { message: 'This user blocked you' }];
    if (me.blocked.has(other._id)) return [410, tokenBody(me, cfg.startChatCost, 'Unblock the user first')];
    return null;
}
const chatOpen = (me, other) => me.friends.has(other._id) || startedChats.has(pairKey(me._id, other._id));
function deliver(receiver, msg, event) {
    receiver.inbox.set(msg.objectId, msg);
    emitTo(receiver, event, msg);
}
function pvMessage(sender, receiver, fields) {
    return Object.assign({ objectId: newId(), senderId: sender._id, receiverId: receiver._id, senderName: sender.name,
        senderSex: sender.sex, senderVerified: !!sender.isEmailVerified, imageUrl: sender.imageUrl, thumbImageUrl: sender.thumbImageUrl,
        message: '', messageType: 1, messageReplyStatus: 0, repliedMessageId: '', replyName: '', replyMessage: '', repliedUserId: '',
        time: now() }, fields);
}
// The user the receiverId header names, if a private chat with them may go on; answers and returns
// null on refusal.
function chatPeer(req, res) {
    const me = req.user, other = users.get(req.get('receiverId'));
    if (!other || other === me) { fail(res, 404, 'User not found'); return null; }
    const st = chatState(me, other);
    if (st) { send(res, st[0], st[1]); return null; }
    return other;
}
// Checks shared by the private message, file and gif sends; answers and returns null on refusal.
function pvTarget(req, res) {
    const me = req.user, other = chatPeer(req, res);
    if (!other) return null;
    if (fineBlock(me, res)) return null;
    if (!chatOpen(me, other)) { send(res, 413, tokenBody(me, cfg.startChatCost, 'Start the chat first')); return null; }
    return other;
}
function mp4Duration(buf) { // seconds from the mvhd box of an m4a, 0 if not found
    const i = buf.indexOf('mvhd');
    if (i < 0 || i + 32 > buf.length) return 0;
    const v = buf[i + 4];
    const scale = v === 1 ? buf.readUInt32BE(i + 24) : buf.readUInt32BE(i + 16);
    const dur = v === 1 ? Number(buf.readBigUInt64BE(i + 28)) : buf.readUInt32BE(i + 20);
    return scale ? Math.round(dur / scale) : 0;
}
function storeFile(dir, file) {
    const ext = (path.extname(file.originalname || '') || '.' + ((file.mimetype || '').split('/')[1] || 'bin')).toLowerCase().replace(/[^.a-z0-9]/g, '');
    const id = newId();
    const rel = `files/${dir}/${id}${ext}`, thumb = `files/${dir}/thumb/${id}${ext}`;
    const entry = { buf: file.buffer, type: file.mimetype || 'application/octet-stream' };
    files.set(rel, entry); files.set(thumb, entry);
    return { rel, thumb };
}

// ---------------------------------------------------------------- express
const app = express();
app.set('trust proxy', false);
app.use(express.json({ limit: '2mb', type: (req) => !/multipart/i.test(req.headers['content-type'] || '') }));
app.use((err, req, res, next) => { req.body = {}; next(); }); // empty or non-JSON bodies
app.use((req, res, next) => { if (!req.body || typeof req.body !== 'object') req.body = {}; next(); });
const upload = multer({ storage: multer.memoryStorage(), limits: { fileSize: 20 * 1024 * 1024 } }).any();
const pickFile = (req, name) => (req.files || []).find(f => f.fieldname === name);

const api = express.Router();
app.use('/api/v3.2', api);

// Identifies the caller from "Authorization: hi <token>" and ties an anonymous socket named by the
// "socketId" header to it.
api.use((req, res, next) => {
    const auth = req.get('Authorization') || '';
    const tok = auth.replace(/^hi\s+/i, '').trim();
    const sid = tok && tok !== 'null' ? tokens.get(tok) : null;
    const s = sid && sessions.get(sid);
    req.user = s ? users.get(s.userId) : null;
    req.session = s || null;
    if (req.user) {
        const sock = io.sockets.sockets.get(req.get('socketId') || '');
        if (sock && !sock.data.userId) bindSocket(req.user, sock, s._id);
        if (req.user.socketId === null) req.user.updatedAt = now();
    }
    next();
});
const open = ['/auth/login/guest', '/auth/login/member', '/auth/reset-password-code', '/auth/reset-password',
    '/auth/activate', '/feed/remoteconfigs', '/feed/checkupdate', '/feed/crashlog'];
api.use((req, res, next) => {
    if (open.includes(req.path)) return next();
    const v = seed.appVersion; // upStatus 3: maintenance; 2: builds older than the market one must update
    if (v.upStatus === 3) return fail(res, 436, 'The server is under maintenance');
    if (v.upStatus === 2 && (Number(req.get('versionCode')) || 0) < v.marketVersionCode) return fail(res, 435, 'Update the app');
    if (!req.user) return fail(res, 401, 'Unknown or expired token');
    if (req.user.permanentBan) return fail(res, 437, 'Your account is banned');
    // A session whose socket was replaced by another session's socket (another device signed in).
    const cur = req.user.socketId && io.sockets.sockets.get(req.user.socketId);
    if (req.session.hadSocket && cur && cur.data.sessionId !== req.session._id) return fail(res, 480, 'Another socket is connected to this account');
    next();
});

// ---------------- auth
api.put('/auth/login/guest', (req, res) => {
    const { name, birthDate, sex } = req.body;
    const device = req.get('DeviceName') || req.ip;
    const times = (guestDevices.get(device) || []).filter(t => t > now() - 3600000);
    if (times.length >= cfg.guestDevicesPerHour) return fail(res, 420, 'Too many guest accounts', { remainingTime: times[0] + 3600000 - now() });
    if (!validName(name)) return fail(res, 422, 'Invalid name', { msg: 'The name must be 2 to 20 characters long' });
    if (!validAge(birthDate)) return fail(res, 422, 'Invalid birth date', { msg: 'The age must be between 13 and 99' });
    if (![1, 2].includes(Number(sex))) return fail(res, 422, 'Invalid sex', { msg: 'Choose boy or girl' });
    times.push(now()); guestDevices.set(device, times);
    const u = createUser({ name: name.trim(), birthDate, sex: Number(sex) });
    const s = openSession(u, req);
    log(`guest ${u.name} (${u._id}) signed in`);
    send(res, 201, userJson(u, s.token));
});

api.post('/auth/login/member', (req, res) => {
    const { loginIdentifier, password, captchaDataId, captchaPassString, captchaCode } = req.body;
    // A captcha is asked for once a login identifier has had a failed attempt.
    const key = String(loginIdentifier || '').toLowerCase();
    const c = captchaDataId && captchas.get(captchaDataId);
    if (captchaDue.has(key) || c) {
        if (!c || captchaCode === 'renewcaptcha' || !captchaCode) {
            if (c) captchas.delete(captchaDataId);
            return fail(res, 400, 'Captcha required', { status: 10, captcha: newCaptcha() });
        }
        captchas.delete(captchaDataId);
        if (c.passString !== captchaPassString || c.code.toUpperCase() !== String(captchaCode).trim().toUpperCase()) {
            return fail(res, 400, 'Wrong captcha', { status: 11, captcha: newCaptcha() });
        }
    }
    const u = findByUsername(loginIdentifier) || findByEmail(loginIdentifier);
    if (!u || !u.password || u.password !== hash(password)) {
        captchaDue.add(key);
        return fail(res, 431, 'Wrong username or password', { status: 12, captcha: newCaptcha() });
    }
    captchaDue.delete(key);
    const s = openSession(u, req);
    log(`member ${u.username} (${u._id}) signed in`);
    send(res, 200, userJson(u, s.token));
});

api.get('/auth/logout', (req, res) => {
    closeSession(req.session);
    send(res, 200, { message: 'Signed out', _id: req.user._id });
});

function issueCode(u, kind) { // a code a mail would carry, valid for cfg.codeMinutes
    u.codes[kind] = { code: code6(), until: now() + cfg.codeMinutes * 60000 };
    return u.codes[kind].code;
}
function sendActivation(u, req) {
    const code = issueCode(u, 'activation');
    const link = `${req.protocol}://${req.get('host')}/api/v3.2/auth/activate?email=${encodeURIComponent(u.email)}&code=${code}`;
    log(`mail to ${u.email}: activation code ${code}, link ${link}`);
}
api.post('/auth/signup', (req, res) => {
    const u = req.user, { email, username, password } = req.body;
    if (u.email) return fail(res, 405, 'Already registered');
    if (!validEmail(email) || findByEmail(email)) return fail(res, 406, 'Invalid or used e-mail');
    if (!validUsername(username) || findByUsername(username)) return fail(res, 408, 'Invalid or taken username');
    if (!validPassword(password)) return fail(res, 422, 'The password must be 6 to 32 characters');
    Object.assign(u, { email, username, password: hash(password), isEmailVerified: false });
    sendActivation(u, req);
    send(res, 200, { message: 'Registered', email, username });
});
api.get('/auth/activate', (req, res) => { // the link in the activation mail
    const u = findByEmail(req.query.email), a = u && u.codes.activation;
    if (!a || a.code !== req.query.code || a.until < now()) return res.status(404).type('text').send('Invalid or expired link');
    u.isEmailVerified = true; delete u.codes.activation;
    log(`e-mail ${u.email} verified`);
    res.type('text').send('Your e-mail is verified');
});
api.post('/auth/resend-activation', (req, res) => {
    const u = req.user;
    if (!u.email) return fail(res, 405, 'No e-mail');
    if (u.isEmailVerified) return fail(res, 406, 'Already verified');
    sendActivation(u, req);
    send(res, 200, { message: 'Sent', email: u.email });
});
api.post('/auth/reset-password-code', (req, res) => {
    const { email } = req.body;
    if (!validEmail(email)) return fail(res, 422, 'Invalid e-mail');
    const u = findByEmail(email);
    if (!u) return fail(res, 404, 'No account with this e-mail');
    log(`mail to ${u.email}: password reset code ${issueCode(u, 'reset')}`);
    send(res, 200, { message: 'Sent', email: u.email, userId: u._id });
});
api.post('/auth/reset-password', (req, res) => {
    const { userId, email, code, newPassword } = req.body;
    const u = users.get(userId);
    if (!u || !u.email || u.email.toLowerCase() !== String(email || '').toLowerCase()) return fail(res, 404, 'User not found');
    const r = u.codes.reset;
    if (!r || r.until < now()) return fail(res, 405, 'The code has expired');
    if (r.code !== String(code)) return fail(res, 406, 'Wrong code');
    if (newPassword === undefined || newPassword === null) return send(res, 200, { message: 'Code accepted', userId: u._id });
    if (!validPassword(newPassword)) return fail(res, 422, 'The password must be 6 to 32 characters');
    u.password = hash(newPassword); delete u.codes.reset;
    sessionsOf(u).forEach(closeSession);
    log(`password of ${u.email} reset`);
    send(res, 200, { message: 'Password changed' });
});
api.post('/auth/delete-account-code', (req, res) => {
    const u = req.user;
    if (!u.email) return fail(res, 405, 'No e-mail on this account');
    log(`mail to ${u.email}: account deletion code ${issueCode(u, 'del')}`);
    send(res, 200, { message: 'Sent' });
});
api.post('/auth/delete-account', (req, res) => {
    const u = req.user, code = String(req.body.code || '');
    if (u.email) {
        const d = u.codes.del;
        if (!d) return fail(res, 405, 'Code not found');
        if (d.until < now()) return fail(res, 406, 'The code has expired');
        if (d.code !== code) return fail(res, 422, 'Wrong code');
    } else if (code !== '123456') return fail(res, 422, 'Wrong code');
    deleteUser(u);
    send(res, 200, { message: 'Account deleted' });
});
function deleteUser(u) {
    sessionsOf(u).forEach(closeSession);
    for (const o of users.values()) {
        o.friends.delete(u._id); o.requestsIn.delete(u._id); o.requestsOut.delete(u._id); o.blocked.delete(u._id);
    }
    for (const r of rooms.values()) r.members.delete(u._id);
    for (const k of [...startedChats]) if (k.split('|').includes(u._id)) startedChats.delete(k);
    users.delete(u._id);
    log(`account ${u._id} deleted`);
}
api.post('/auth/terminate-session', (req, res) => {
    const id = req.body.sessionId;
    if (!id) { // no id: "terminate all", every session of the caller but this one
        const others = sessionsOf(req.user).filter(o => o !== req.session);
        if (others.length === 0) return fail(res, 404, 'No other sessions');
        others.forEach(o => closeSession(o));
        return send(res, 200, { message: 'Sessions terminated' });
    }
    const s = sessions.get(id);
    if (!s || s.userId !== req.user._id) return fail(res, 404, 'Session not found');
    closeSession(s);
    send(res, 200, { message: 'Session terminated' });
});
api.get('/auth/active-sessions', (req, res) => {
    const mine = sessionsOf(req.user).filter(s => s !== req.session);
    send(res, 200, { _id: 'ok', message: 'ok', myActiveSession: sessionJson(req.session), otherActiveSessions: mine.map(sessionJson) });
});
api.post('/auth/check/username', (req, res) => {
    const { username } = req.body;
    if (!validUsername(username)) return fail(res, 422, 'Invalid username', { username });
    const o = findByUsername(username);
    if (o && o !== req.user) return fail(res, 408, 'Username taken', { username });
    send(res, 200, { username });
});
api.post('/auth/change/username', (req, res) => {
    const u = req.user, { username } = req.body;
    if (!u.email || !u.isEmailVerified) return fail(res, 405, 'Verify your e-mail first');
    if (!validUsername(username)) return fail(res, 422, 'Invalid username');
    const o = findByUsername(username);
    if (o && o !== u) return fail(res, 408, 'Username taken');
    u.username = username;
    send(res, 200, { message: 'Username changed', username });
});
api.post('/auth/change/password', (req, res) => {
    const u = req.user, { oldPassword, newPassword } = req.body;
    if (!u.password) return fail(res, 405, 'No password on this account');
    if (u.password !== hash(oldPassword)) return fail(res, 406, 'Wrong password');
    if (!validPassword(newPassword)) return fail(res, 422, 'The password must be 6 to 32 characters');
    u.password = hash(newPassword);
    send(res, 200, { message: 'Password changed' });
});
api.post('/auth/change/email', (req, res) => {
    const u = req.user, { email } = req.body;
    if (!validEmail(email)) return fail(res, 422, 'Invalid e-mail');
    const o = findByEmail(email);
    if (o && o !== u) return fail(res, 406, 'E-mail used by another account');
    if (o === u && u.isEmailVerified) return fail(res, 406, 'This is your e-mail already');
    u.email = email; u.isEmailVerified = false;
    sendActivation(u, req);
    send(res, 200, { message: 'E-mail changed', email });
});
function nameCost(u, name) {
    if (name === undefined || name.trim() === u.name) return 0;
    return u.nameChanges >= cfg.freeNameChanges ? cfg.nameChangeCost : 0;
}
api.post('/auth/checkedituserprofile', (req, res) => {
    const { name } = req.body;
    if (!validName(name)) return send(res, 406, tokenBody(req.user, 0, 'Invalid name'));
    send(res, 200, tokenBody(req.user, nameCost(req.user, name)));
});
api.post('/auth/edituserprofile', (req, res) => {
    const u = req.user, { name, sex, birthDate } = req.body;
    if (fineBlock(u, res)) return;
    if (!validName(name)) return fail(res, 422, 'Invalid name', { msg: 'The name must be 2 to 20 characters long' });
    if (![1, 2].includes(Number(sex))) return fail(res, 422, 'Invalid sex', { msg: 'Choose boy or girl' });
    if (birthDate && !validAge(birthDate)) return fail(res, 422, 'Invalid birth date', { msg: 'The age must be between 13 and 99' });
    const cost = nameCost(u, name);
    if (cost > u.tokens) return fail(res, 440, 'Not enough tokens', { requiredToken: cost, availableToken: u.tokens });
    const renamed = name.trim() !== u.name;
    u.tokens -= cost;
    if (renamed) { u.nameChanges++; u.name = name.trim(); }
    u.sex = Number(sex);
    if (birthDate) u.birthDate = birthDate;
    for (const s of io.sockets.sockets.values()) if (s.data.userId && s.data.userId !== u._id) s.emit('friend edit profile', friendJson(u));
    send(res, 200, myInfoJson(u));
});

// ---------------- profile image
api.get('/feed/checkuploadprofileimage', (req, res) => {
    const u = req.user;
    if (!u.profileImageLicense) return send(res, 405, tokenBody(u, cfg.profileImageLicenseCost, 'Buy the image licence first'));
    send(res, 200, tokenBody(u, u.imageCount > 0 ? cfg.newProfileImageCost : 0));
});
api.get('/feed/setprofileimagelicense', (req, res) => {
    const u = req.user;
    if (u.profileImageLicense) return send(res, 405, tokenBody(u, 0, 'Licence already active'));
    if (u.tokens < cfg.profileImageLicenseCost) return send(res, 406, tokenBody(u, cfg.profileImageLicenseCost, 'Not enough tokens'));
    u.tokens -= cfg.profileImageLicenseCost; u.profileImageLicense = true;
    send(res, 200, tokenBody(u, 0, 'Licence active'));
});
api.post('/feed/uploadprofileimage', upload, (req, res) => {
    const u = req.user, f = pickFile(req, 'image');
    if (!u.profileImageLicense) return send(res, 405, tokenBody(u, cfg.profileImageLicenseCost, 'Buy the image licence first'));
    if (fineBlock(u, res)) return;
    if (!f || !/^image\//.test(f.mimetype)) return fail(res, 408, 'No image received');
    const cost = u.imageCount > 0 ? cfg.newProfileImageCost : 0;
    if (cost > u.tokens) return send(res, 406, tokenBody(u, cost, 'Not enough tokens'));
    const { rel, thumb } = storeFile('profile', f);
    u.tokens -= cost; u.imageCount++; u.imageUrl = rel; u.thumbImageUrl = thumb;
    io.emit('user image changed', { updateUserImageUrl: friendJson(u) });
    send(res, 200, { imageUrl: rel, thumbImageUrl: thumb, availableToken: u.tokens });
});

// ---------------- misc feed
api.post('/feed/contactus', (req, res) => {
    log('contact-us message:', JSON.stringify(req.body));
    send(res, 200, { message: 'Received' });
});
api.post('/feed/crashlog', (req, res) => {
    log('crash log:', JSON.stringify(req.body));
    send(res, 200, { message: 'Received' });
});
api.get('/feed/myinformation', (req, res) => send(res, 200, myInfoJson(req.user)));
api.get('/feed/remoteconfigs', (req, res) => send(res, 200, cfg.remoteConfigs));
api.get('/feed/checkupdate', (req, res) => {
    const v = seed.appVersion;
    send(res, 200, { marketLink: v.marketLink, marketVersionCode: v.marketVersionCode, directLink: v.directLink, directVersionCode: v.directVersionCode, archType: Number(req.get('archType')) || 0 });
});
// The app loads the banner's image by the URL as given (unlike other images, with no host put before it).
api.get('/feed/ads/standardbanner/320x50', (req, res) => send(res, 200, Object.assign({}, cfg.standardBanner, { imageUrl: `${req.protocol}://${req.get('host')}/${cfg.standardBanner.imageUrl}` })));
api.get('/feed/ads/standardbanner/clicked', (req, res) => { log(`banner ${req.get('standardBannerId')} clicked by ${req.user._id}`); send(res, 200); });

// ---------------- rooms
function roomJson(r) {
    const members = [...r.members].map(id => users.get(id)).filter(Boolean);
    return { _id: r._id, name: r.name, description: r.description, imageUrl: r.imageUrl, thumbImageUrl: r.thumbImageUrl,
        onlineCount: members.length, requiredTokens: r.requiredTokens, tenOnlineUsers: members.slice(0, 10).map(friendJson) };
}
const roomAllowed = (r, u) => !r.requiredTokens || r.licensed.has(u._id);
function joinRoom(r, u) {
    if (r.members.has(u._id)) return;
    r.members.add(u._id); u.rooms.add(r._id);
    const sock = u.socketId && io.sockets.sockets.get(u.socketId);
    if (sock) sock.join('room:' + r._id);
    io.to('room:' + r._id).emit('user joined the room', roomUserJson(u, r._id));
}
function leaveRoom(r, u) {
    if (!r.members.delete(u._id)) return;
    u.rooms.delete(r._id);
    const sock = u.socketId && io.sockets.sockets.get(u.socketId);
    if (sock) sock.leave('room:' + r._id);
    io.to('room:' + r._id).emit('user left the room', roomUserJson(u, r._id));
}
api.get('/feed/room/getroomsinformation', (req, res) => {
    const list = [...rooms.values()].map(roomJson);
    send(res, 200, { message: 'ok', groupList: list });
});
api.get('/feed/room/join/:roomId', (req, res) => {
    const u = req.user, r = rooms.get(req.params.roomId);
    if (!r) return fail(res, 404, 'Room not found');
    if (!roomAllowed(r, u)) {
        if (u.tokens < r.requiredTokens) return send(res, 406, tokenBody(u, r.requiredTokens, 'Not enough tokens'));
        u.tokens -= r.requiredTokens; r.licensed.add(u._id);
    }
    joinRoom(r, u);
    send(res, 200, tokenBody(u, 0, 'Joined'));
});
api.get('/feed/room/onlinemembers', (req, res) => {
    const u = req.user, r = rooms.get(req.get('roomId'));
    if (!r) return fail(res, 404, 'Room not found');
    if (!roomAllowed(r, u)) return send(res, 406, tokenBody(u, r.requiredTokens, 'Room licence needed'));
    send(res, 200, [...r.members].map(id => users.get(id)).filter(o => o && !o.blocked.has(u._id) && !u.blocked.has(o._id)).map(friendJson));
});
api.get('/feed/room/messages/:roomId', (req, res) => {
    const u = req.user, r = rooms.get(req.params.roomId);
    if (!r) return fail(res, 404, 'Room not found');
    if (!roomAllowed(r, u)) return send(res, 406, tokenBody(u, r.requiredTokens, 'Room licence needed'));
    send(res, 200, { message: 'ok', roomMessages: r.messages.filter(m => !u.blocked.has(m.senderId)).map(roomMsgJson) });
});
function roomMsgJson(m) { const o = Object.assign({}, m); delete o.reporters; return o; }
api.post('/feed/room/sendmessage', (req, res) => {
    const u = req.user, b = req.body, r = rooms.get(b.roomId);
    if (!r) return fail(res, 404, 'Room not found');
    if (!roomAllowed(r, u)) return send(res, 406, tokenBody(u, r.requiredTokens, 'Room licence needed'));
    if (fineBlock(u, res)) return;
    if (typeof b.message !== 'string' || !b.message.trim()) return fail(res, 422, 'Empty message');
    joinRoom(r, u);
    const id = newId();
    const m = { _id: id, objectId: id, roomId: r._id, senderId: u._id, senderName: u.name, senderSex: u.sex,
        imageUrl: u.imageUrl, thumbImageUrl: u.thumbImageUrl, message: b.message, messageType: b.messageType || 1,
        messageReplyStatus: b.messageReplyStatus || 0, repliedMessageId: b.repliedMessageId || '', replyName: b.replyName || '',
        replyMessage: b.replyMessage || '', repliedUserId: b.repliedUserId || '', mTime: b.mTime || '', time: now(), reporters: new Map() };
    r.messages.push(m); roomMessageIndex.set(id, r._id);
    if (r.messages.length > 500) roomMessageIndex.delete(r.messages.shift()._id);
    const sock = u.socketId && io.sockets.sockets.get(u.socketId);
    (sock ? sock.to('room:' + r._id) : io.to('room:' + r._id)).emit('room message', roomMsgJson(m));
    send(res, 200, roomMsgJson(m));
});
api.get('/feed/room/reportmessage', (req, res) => {
    const u = req.user, id = req.get('messageId'), r = rooms.get(roomMessageIndex.get(id));
    const m = r && r.messages.find(x => x._id === id);
    if (!m) return fail(res, 404, 'Message not found');
    if (m.senderId === u._id) return fail(res, 405, 'You cannot report your own message');
    if (m.reporters.has(u._id)) return fail(res, 406, 'Already reported');
    m.reporters.set(u._id, Number(req.get('reportType')) || 0);
    log(`message ${id} reported by ${u._id} (type ${req.get('reportType')})`);
    if (m.reporters.size === cfg.report.threshold) applyReport(m, r);
    send(res, 200, { message: 'Reported' });
});
api.get('/feed/room/appliedreportedmessages', (req, res) => send(res, 200, req.user.reportResults.slice().reverse()));
api.get('/feed/paythefine', (req, res) => {
    const u = req.user;
    if (!u.fine) return send(res, 405, tokenBody(u, 0, 'No fine to pay'));
    if (u.tokens < u.fine) return send(res, 406, tokenBody(u, u.fine, 'Not enough tokens'));
    u.tokens -= u.fine; u.fine = 0; u.bannedUntil = 0;
    send(res, 200, tokenBody(u, 0, 'Fine paid'));
});

// ---------------- users
api.post('/feed/usersinformation', (req, res) => {
    const b = req.body;
    const ids = Array.isArray(b) ? b : (Object.values(b).find(Array.isArray) || []);
    send(res, 200, ids.map(id => users.get(String(id))).filter(Boolean).map(friendJson));
});
api.get('/feed/onlineusers', (req, res) => {
    const u = req.user, q = req.query;
    const onlineOnly = q.onlineStatus === 'true';
    const sex = q.gender === 'male' ? 1 : q.gender === 'female' ? 2 : 0;
    let min = 0, max = 200;
    if (typeof q.ageRange === 'string' && /^\d+-\d+$/.test(q.ageRange)) [min, max] = q.ageRange.split('-').map(Number);
    const list = [...users.values()].filter(o => o !== u && !o.permanentBan && !o.blocked.has(u._id) && !u.blocked.has(o._id)
        && (!onlineOnly || o.socketId) && (!sex || o.sex === sex)
        && (() => { const a = o.birthDate ? ageOf(o.birthDate) : null; return a === null ? min === 0 && max === 200 : a >= min && a <= max; })())
        .sort((a, b) => (!!b.socketId - !!a.socketId) || (b.updatedAt - a.updatedAt));
    const from = Math.max(0, parseInt(q.lastSeenDate, 10) || 0);
    const users_ = list.slice(from, from + cfg.onlineUsersPageSize);
    send(res, 200, { message: 'ok', appliedFilter: { onlineStatus: onlineOnly, gender: q.gender || null, ageRange: q.ageRange || null },
        lastSeenDate: String(from + users_.length), users: users_.map(friendJson) });
});
api.get('/feed/friendInformation', (req, res) => {
    const u = req.user, o = users.get(req.get('receiverId'));
    if (!o || o === u) return fail(res, 404, 'User not found');
    const friendStatus = u.friends.has(o._id) ? 2 : u.requestsOut.has(o._id) ? 3 : u.requestsIn.has(o._id) ? 4 : 1; // the app's own values: 2 friends, 1 not
    const blockedStatus = u.blocked.has(o._id) ? 2 : o.blocked.has(u._id) ? 1 : 0;
    send(res, 200, { friendInfo: friendJson(o), friendStatus, blockedStatus });
});

// ---------------- friends and blocks
api.get('/feed/friend/sendrequest', (req, res) => {
    const u = req.user, o = users.get(req.get('receiverId'));
    if (!o || o === u) return fail(res, 404, 'User not found');
    if (o.blocked.has(u._id)) return fail(res, 409, 'This user blocked you');
    if (u.blocked.has(o._id)) return send(res, 410, tokenBody(u, 0, 'Unblock the user first'));
    if (u.friends.has(o._id)) return fail(res, 405, 'Already friends');
    if (u.requestsOut.has(o._id)) return fail(res, 406, 'Request already sent', { status: 3 });
    if (u.requestsIn.has(o._id)) return fail(res, 406, 'This user sent you a request', { status: 4 });
    const time = now();
    u.requestsOut.add(o._id); o.requestsIn.set(u._id, time);
    emitTo(o, 'friend request', { requestedId: o._id, requesterId: u._id, requesterName: u.name,
        requesterAge: ageText(u) || '', requesterSex: u.sex, requesterImageUrl: u.imageUrl,
        requesterThumbImageUrl: u.thumbImageUrl, time });
    send(res, 200, { message: 'Request sent', time });
});
api.post('/feed/friend/applyrequest', (req, res) => {
    const u = req.user, { requesterId } = req.body, status = Number(req.body.status), o = users.get(requesterId);
    if (!o || !u.requestsIn.has(requesterId)) return fail(res, 404, 'Request not found');
    if (![1, 2].includes(status)) return fail(res, 422, 'Invalid status', { msg: 'status must be 1 (accept) or 2 (deny)' });
    u.requestsIn.delete(o._id); o.requestsOut.delete(u._id);
    if (status === 1) { u.friends.add(o._id); o.friends.add(u._id); }
    const objectId = newId(), time = now();
    emitTo(o, 'friend request applied', { objectId, requestedId: u._id, requesterId: o._id, requestedName: u.name,
        requestedSex: u.sex, requestedImageUrl: u.imageUrl, requestedThumbImageUrl: u.thumbImageUrl, applyStatus: status, time });
    send(res, 200, { message: status === 1 ? 'Accepted' : 'Denied', objectId, time });
});
api.get('/feed/friend/removerequest', (req, res) => {
    const u = req.user, o = users.get(req.get('friendId'));
    if (!o) return fail(res, 404, 'User not found');
    if (u.friends.has(o._id)) return fail(res, 406, 'Already friends');
    if (!u.requestsOut.has(o._id)) return fail(res, 405, 'No request to cancel');
    u.requestsOut.delete(o._id); o.requestsIn.delete(u._id);
    send(res, 200, { message: 'Request cancelled' });
});
api.get('/feed/friend/removefriendship', (req, res) => {
    const u = req.user, o = users.get(req.get('friendId'));
    if (!o) return fail(res, 404, 'User not found');
    if (!u.friends.has(o._id)) return fail(res, 405, 'Not friends');
    u.friends.delete(o._id); o.friends.delete(u._id);
    const objectId = newId(), time = now();
    emitTo(o, 'friendship removed', { objectId, myId: o._id, exFriendId: u._id, exFriendName: u.name, exFriendSex: u.sex,
        exFriendImageUrl: u.imageUrl, exFriendThumbImageUrl: u.thumbImageUrl, time });
    send(res, 200, { message: 'Friendship removed', objectId, time });
});
api.get('/feed/friend/friendreqlist', (req, res) => {
    const u = req.user;
    const list = [...u.requestsIn.entries()].filter(([id]) => users.has(id)).sort((a, b) => b[1] - a[1]);
    page(list, req, res, ([id, time]) => Object.assign(friendJson(users.get(id)), { requestedId: u._id, time }));
});
api.get('/feed/friend/friendslist', (req, res) => {
    page([...req.user.friends].map(id => users.get(id)).filter(Boolean), req, res, friendJson);
});
api.get('/feed/block/getblocklist', (req, res) => {
    page([...req.user.blocked].map(id => users.get(id)).filter(Boolean), req, res, friendJson);
});
api.get('/feed/blockuser', (req, res) => {
    const u = req.user, o = users.get(req.get('receiverId'));
    if (!o || o === u) return fail(res, 404, 'User not found');
    if (u.blocked.has(o._id)) return fail(res, 405, 'Already blocked');
    u.blocked.add(o._id);
    u.friends.delete(o._id); o.friends.delete(u._id);
    u.requestsIn.delete(o._id); u.requestsOut.delete(o._id); o.requestsIn.delete(u._id); o.requestsOut.delete(u._id);
    startedChats.delete(pairKey(u._id, o._id));
    send(res, 200, { message: 'Blocked' });
});
api.get('/feed/unblockuser', (req, res) => {
    const u = req.user, o = users.get(req.get('receiverId'));
    if (!o) return fail(res, 404, 'User not found');
    if (!u.blocked.delete(o._id)) return fail(res, 405, 'Not blocked');
    send(res, 200, { message: 'Unblocked' });
});

// ---------------- private chat
api.post('/feed/checkchatstarted', (req, res) => {
    const u = req.user, o = chatPeer(req, res);
    if (!o) return;
    if (!chatOpen(u, o)) return send(res, 413, tokenBody(u, cfg.startChatCost, 'Chat not started'));
    send(res, 200, tokenBody(u, 0, 'Chat started'));
});
api.post('/feed/startchat', (req, res) => {
    const u = req.user, o = chatPeer(req, res);
    if (!o) return;
    if (chatOpen(u, o)) return send(res, 414, tokenBody(u, 0, 'Chat started before'));
    if (u.tokens < cfg.startChatCost) return send(res, 415, tokenBody(u, cfg.startChatCost, 'Not enough tokens'));
    u.tokens -= cfg.startChatCost; startedChats.add(pairKey(u._id, o._id));
    send(res, 200, tokenBody(u, 0, 'Chat started'));
});
api.post('/feed/closechat', (req, res) => {
    const u = req.user, o = users.get(req.get('receiverId'));
    if (!o || !startedChats.delete(pairKey(u._id, o._id))) return fail(res, 405, 'No open chat with this user');
    const msg = pvMessage(u, o, { messageType: 4, requiredToken: cfg.startChatCost, availableToken: o.tokens });
    emitTo(o, 'close chat', msg);
    send(res, 200, { objectId: msg.objectId, time: msg.time, requiredToken: cfg.startChatCost, availableToken: u.tokens });
});
api.post('/feed/pvmessage', (req, res) => {
    const u = req.user, b = req.body;
    const o = pvTarget(req, res);
    if (!o) return;
    if (typeof b.message !== 'string' || !b.message.trim()) return fail(res, 422, 'Empty message');
    const msg = pvMessage(u, o, { message: b.message, messageReplyStatus: b.messageReplyStatus || 0 });
    if (msg.messageReplyStatus === 1) Object.assign(msg, { repliedMessageId: b.repliedMessageId || '', replyName: b.replyName || '', replyMessage: b.replyMessage || '', repliedUserId: b.repliedUserId || '' });
    deliver(o, msg, 'private message');
    send(res, 200, msg);
});
function fileSend(kind, part, messageType, cost) {
    return (req, res) => {
        const u = req.user, o = pvTarget(req, res);
        if (!o) return;
        const f = pickFile(req, part);
        if (!f || !f.buffer.length) return fail(res, 411, 'No file received');
        if (cost > u.tokens) return fail(res, 440, 'Not enough tokens', { requiredToken: cost, availableToken: u.tokens });
        u.tokens -= cost;
        const { rel, thumb } = storeFile(kind, f);
        const msg = pvMessage(u, o, { messageType, privateFileUrl: rel, privateThumbImageUrl: messageType === 2 ? thumb : '',
            privateVoiceDuration: messageType === 7 ? mp4Duration(f.buffer) : 0 });
        deliver(o, msg, 'private file message');
        send(res, 200, { objectId: msg.objectId, privateFileUrl: rel, privateThumbImageUrl: msg.privateThumbImageUrl, privateVoiceDuration: msg.privateVoiceDuration, time: msg.time });
    };
}
api.post('/feed/uploadprivateimage', upload, fileSend('private', 'privateimage', 2, cfg.privateImageCost));
api.post('/feed/uploadvoice', upload, fileSend('voice', 'privatevoice', 7, cfg.privateVoiceCost));
api.get('/feed/seenpvmessages', (req, res) => {
    const u = req.user, o = users.get(req.get('friendId'));
    if (!o) return fail(res, 404, 'User not found');
    if (o.socketId) emitTo(o, 'seen pv messages', { seenerUserId: u._id });
    else o.seenerUsers.add(u._id);
    send(res, 200, friendJson(o));
});
api.get('/feed/clearseenerusers', (req, res) => { req.user.seenerUsers.clear(); send(res, 200, friendJson(req.user)); });
api.get('/feed/newpvmessages', (req, res) => {
    const list = [...req.user.inbox.values()].filter(m => users.has(m.senderId)).sort((a, b) => a.time - b.time);
    send(res, 200, { message: 'ok', pvMessagesCount: list.length, pvMessages: list });
});

// ---------------- gifs
const packGifs = seed.gifs.filter(g => seed.gifPacks.some(p => p._id === g.defaultFilePackId));
const gifOwned = (u, g) => g.currentPrice === 0 || u.unlockedGifs.has(g._id);
function gifLists(u, list) {
    return { message: 'ok', unlockedFiles: list.filter(g => gifOwned(u, g)).map(g => Object.assign({}, g, { ownershipStatus: 1 })),
        lockedFiles: list.filter(g => !gifOwned(u, g)).map(g => Object.assign({}, g, { ownershipStatus: 2 })) };
}
api.get('/feed/gifs/getdefaultfilepacks', (req, res) => {
    const packs = seed.gifPacks.map(p => Object.assign({ id: p._id, name: p.title }, p));
    send(res, 200, { message: 'ok', filePacks: packs, updateTime: now() });
});
api.get('/feed/gifs/getdefaultpaidgifs', (req, res) => {
    send(res, 200, gifLists(req.user, packGifs.filter(g => g.defaultFilePackId === req.query.defaultFilePackId)));
});
api.get('/feed/gifs/getalldefaultpaidgifs', (req, res) => send(res, 200, gifLists(req.user, packGifs)));
api.post('/feed/gifs/unlockdefaultgif', (req, res) => {
    const u = req.user, g = gifs.get(req.body.defaultGifId);
    if (!g || !packGifs.includes(g)) return fail(res, 404, 'GIF not found');
    if (gifOwned(u, g)) return fail(res, 406, 'Already unlocked');
    if (g.paymentType === 2) { // blit (the app's GIF keyboard: 1 = coin, 2 = blit, 3 = money)
        if (u.blit < g.currentPrice) return fail(res, 409, 'Not enough blit', { availableBlit: u.blit });
        u.blit -= g.currentPrice;
    } else {
        if (u.tokens < g.currentPrice) return fail(res, 408, 'Not enough tokens', { availableToken: u.tokens });
        u.tokens -= g.currentPrice;
    }
    u.unlockedGifs.add(g._id);
    send(res, 200, { message: 'Unlocked', availableToken: u.tokens, availableBlit: u.blit });
});
function gifSend(paid) {
    return (req, res) => {
        const u = req.user, g = gifs.get(req.body.gifId);
        const o = pvTarget(req, res);
        if (!o) return;
        if (!g || (paid ? g.paymentType === 0 : g.paymentType !== 0)) return fail(res, 406, 'GIF not found');
        if (paid && !gifOwned(u, g)) return fail(res, 405, 'Unlock this GIF first');
        const msg = pvMessage(u, o, { messageType: 8, message: g.name, privateFileUrl: g.fileUrl, privateThumbImageUrl: g.thumbImageUrl });
        deliver(o, msg, 'private file message');
        send(res, 200, { objectId: msg.objectId, privateFileUrl: g.fileUrl, privateThumbImageUrl: g.thumbImageUrl, time: msg.time });
    };
}
api.post('/feed/gifs/senddefaultpaidgifs', gifSend(true));
api.post('/feed/gifs/senddefaultstaticgifs', gifSend(false));

// ---------------- tokens, blit, shop
api.get('/feed/chargejohar', (req, res) => {
    const u = req.user, c = cfg.chargeJohar[req.get('chargeType')], d = daily(u);
    if (!c) return fail(res, 404, 'Unknown charge type');
    const used = d.charge[req.get('chargeType')] || 0;
    if (used >= c.perDay) return fail(res, 405, 'Daily limit reached', { availableBlit: u.blit });
    d.charge[req.get('chargeType')] = used + 1; u.blit += c.blit;
    send(res, 200, { message: 'Charged', availableBlit: u.blit });
});
api.get('/feed/setwheelreward', (req, res) => {
    const u = req.user, w = cfg.spinWheel, type = Number(req.get('spinType')), d = daily(u);
    if (type === 2) {
        if (u.blit < w.blitCost) return fail(res, 405, 'Not enough blit', { availableBlit: u.blit });
        u.blit -= w.blitCost;
    } else {
        if (d.spins >= w.adSpinsPerDay) return fail(res, 405, 'No more free spins today', { availableBlit: u.blit });
        d.spins++;
    }
    const total = w.weights.reduce((a, b) => a + b, 0);
    let n = crypto.randomInt(total), idx = 0;
    while (n >= w.weights[idx]) n -= w.weights[idx++];
    u.tokens += w.sectors[idx];
    send(res, 200, { message: 'ok', data: { generatedRandomNumber: idx, tokenReward: w.sectors[idx], availableToken: u.tokens, availableBlit: u.blit } });
});
api.get('/feed/setofferwallreward', (req, res) => {
    const u = req.user, t = req.get('offerType'), c = cfg.offerWall[t], d = daily(u);
    if (!c) return fail(res, 404, 'Unknown offer');
    if ((d.offer[t] || 0) >= c.perDay) return fail(res, 405, 'Daily limit reached');
    d.offer[t] = (d.offer[t] || 0) + 1; u.tokens += c.tokenReward;
    send(res, 200, { message: 'ok', data: { tokenReward: c.tokenReward, availableToken: u.tokens } });
});
// The daily reward: one a day; days in a row count up through cfg.dailyReward and then start again.
function dailyRewardDay(u) {
    const r = u.dailyReward, yesterday = new Date(now() - 86400000).toISOString().slice(0, 10);
    if (r.day === today()) return 0;
    return r.day === yesterday && r.streak < cfg.dailyReward.length ? r.streak + 1 : 1;
}
api.get('/feed/getdailyreward', (req, res) => {
    const day = dailyRewardDay(req.user);
    if (!day) return fail(res, 405, 'Already taken today');
    send(res, 200, { message: 'ok', data: { dayReward: day, tokenReward: cfg.dailyReward[day - 1] } });
});
api.get('/feed/setdailyreward', (req, res) => {
    const u = req.user, day = dailyRewardDay(u);
    if (!day) return fail(res, 405, 'Already taken today');
    u.dailyReward = { day: today(), streak: day }; u.tokens += cfg.dailyReward[day - 1];
    send(res, 200, { message: 'ok', data: { dayReward: day, tokenReward: cfg.dailyReward[day - 1], availableToken: u.tokens } });
});
const shopItems = seed.shopSections.flatMap(s => s.items);
api.get('/shop/items', (req, res) => {
    if (seed.shopClosed) return fail(res, 405, 'The shop is closed');
    send(res, 200, seed.shopSections.map(s => Object.assign({}, s, { items: s.items.map(i => Object.assign({ id: i._id }, i)) })));
});
api.get('/shop/paymentlink', (req, res) => {
    const item = shopItems.find(i => i._id === req.get('shopItemId'));
    const rid = req.get('receiverId');
    if (!item || (rid && !users.has(rid))) return fail(res, 404, 'Item not found');
    const id = newId();
    orders.set(id, { id, itemId: item._id, userId: req.user._id, receiverId: rid || null, status: 1, time: now() });
    log(`order ${id}: ${req.user._id} wants ${item.name} (${item._id})${rid ? ' as a gift to ' + rid : ''}`);
    send(res, 200, { id, link: `${req.protocol}://${req.get('host')}/pay/${id}` });
});
api.get('/shop/checkorder', (req, res) => {
    const u = req.user, o = orders.get(req.get('gatewayId'));
    if (!o || o.userId !== u._id) return fail(res, 404, 'Order not found');
    const item = shopItems.find(i => i._id === o.itemId);
    // The stand-in has no payment gateway: every order stays unpaid (orderStatus 1).
    send(res, 200, { message: 'Order not paid', orderStatus: o.status, itemCount: item.count || 0, orderType: item.type, availableToken: u.tokens, availableBlit: u.blit });
});

api.use((req, res) => fail(res, 404, 'No such endpoint: ' + req.method + ' ' + req.path));

// ---------------- outside the API prefix
app.get('/ts1', (req, res) => send(res, 200, seed.appVersion));
app.get('/pay/:id', (req, res) => {
    const o = orders.get(req.params.id);
    res.status(o ? 200 : 404).type('html').send(`<html><body><p>${o ? 'Order ' + o.id + ': the stand-in server has no payment gateway; the order stays unpaid.' : 'Unknown order'}</p></body></html>`);
});
const PIXEL_PNG = Buffer.from('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==', 'base64');
const PIXEL_GIF = Buffer.from('R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==', 'base64');
app.get('/files/*', (req, res) => {
    const rel = decodeURIComponent(req.path.slice(1));
    const f = files.get(rel);
    if (f) return res.type(f.type).send(f.buf);
    if (seedAssets.has(rel)) return /\.(gif|webp)$/.test(rel) ? res.type('image/gif').send(PIXEL_GIF) : res.type('image/png').send(PIXEL_PNG);
    res.status(404).json({ message: 'File not found' });
});
app.use((err, req, res, next) => { log('error:', err.message); fail(res, err.status || 500, err.message); });

// ---------------------------------------------------------------- socket.io
const server = http.createServer(app);
// socket.io-client 2.1.0 sends a namespace's CONNECT again when connect() is called once more before the first
// is answered (MainActivity calls it in onCreate and in onStart); socket.io 4 would close the whole connection
// for the repeat, so a repeated CONNECT is dropped.
const parser = require('socket.io-parser');
class OnceDecoder extends parser.Decoder {
    on(event, fn) {
        if (event !== 'decoded') return super.on(event, fn);
        const joined = new Set();
        return super.on(event, (p) => {
            if (p.type === parser.PacketType.CONNECT) { if (joined.has(p.nsp)) return; joined.add(p.nsp); }
            if (p.type === parser.PacketType.DISCONNECT) joined.delete(p.nsp);
            fn(p);
        });
    }
}
const io = new Server(server, { cors: { origin: '*' }, parser: { Encoder: parser.Encoder, Decoder: OnceDecoder } });

io.use((socket, next) => {
    const h = socket.handshake;
    const raw = (h.auth && h.auth.token) || (h.query && h.query.token) || h.headers.authorization || '';
    const tok = String(raw).replace(/^hi\s+/i, '').trim();
    if (!tok || tok === 'null') return next(); // anonymous: tied to a user by the socketId header later
    const sid = tokens.get(tok), s = sid && sessions.get(sid), u = s && users.get(s.userId);
    if (!u) { const e = new Error('Unknown or expired token'); e.data = { code: 401 }; return next(e); }
    if (u.permanentBan) { const e = new Error('Your account is banned'); e.data = { code: 437 }; return next(e); }
    socket.data.pending = { u, sessionId: sid };
    next();
});
io.on('connection', (socket) => {
    const p = socket.data.pending;
    delete socket.data.pending;
    let seeners = [];
    if (p && users.has(p.u._id)) {
        bindSocket(p.u, socket, p.sessionId);
        seeners = [...p.u.seenerUsers];
    }
    socket.emit('mejoined', { updateUserSocketId: { _id: p ? p.u._id : null, socketId: socket.id, seenerUsers: seeners } });
    const me = () => users.get(socket.data.userId);

    socket.on('typing', (d) => {
        const u = me();
        if (!u || !d) return;
        const target = io.sockets.sockets.get(d.socketIdOfFriend);
        const other = target && users.get(target.data.userId);
        if (other && !other.blocked.has(u._id)) target.emit('typing', u._id);
    });
    socket.on('ack pv messages v2', (d, ack) => {
        const u = me();
        const ids = d && Array.isArray(d.objectIds) ? d.objectIds : [];
        if (u) for (const id of ids) u.inbox.delete(id);
        if (typeof ack === 'function') ack(u ? { message: 'ok', status: 200 } : { message: 'not signed in', status: 401 });
    });
    // Room traffic (ChatroomActivity is not in the checkout; these names are the stand-in's own).
    socket.on('join room', (d) => {
        const u = me(), r = rooms.get(d && (d.roomId || d));
        if (u && r && roomAllowed(r, u)) joinRoom(r, u);
    });
    socket.on('leave room', (d) => {
        const u = me(), r = rooms.get(d && (d.roomId || d));
        if (u && r) leaveRoom(r, u);
    });
    socket.on('disconnect', () => {
        const u = me();
        if (!u || u.socketId !== socket.id) return;
        u.socketId = null; u.updatedAt = now();
        for (const rid of [...u.rooms]) leaveRoom(rooms.get(rid), u);
        io.emit('userleft', { _id: u._id, updatedAt: iso(u.updatedAt) });
    });
});

const port = Number(process.argv[2] !== undefined ? process.argv[2] : (process.env.PORT || 0));
server.listen(port, () => console.log('listening on ' + server.address().port));
