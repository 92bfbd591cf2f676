/*
 * Stand-in for the native engine libspeedyengine (SIP, audio, video), called by the app through
 * com.jaltalin.EngineWrap (SWIG). It is no SIP stack: it answers each call the app makes and
 * raises the callbacks the app waits for, from its own thread, a little after the Java call that
 * caused them has returned:
 *   SetAccount / KeepAccountAlive  -> on_reg_state(acc, 0), or (acc, 403) when the user id or the
 *                                     password is empty
 *   CallMake / VideoCallMake       -> return 0 (the call id), then on_call_ringback(0, 180) and
 *                                     on_call_connect(0); a video call then on_video_start(0, 176,
 *                                     144) and a few RGB565 176x144 frames a second until CallEnd
 *   CallAnswer(id)                 -> on_call_connect(id), then on_video_start(id, 176, 144) and the
 *                                     frames until CallEnd(id): the app's calls are video calls
 *   SendIM to the own user id      -> on_page("sip:<id>@<server>", text)
 * Argument meanings follow the app's callers (CallManager, SpeedyCallHandler, VitimeEngineCallback),
 * not the wrapper's parameter names: SetAccount gets (server, port, user id, user id, password,
 * display name) and on_reg_state gives (account id, result).
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_jaltalin_EngineWrap_SpeedyEngineJNI_##name
#define CB "Lcom/jaltalin/EngineWrap/MSpeedyEngineCallBack;"

#define REPLY_MS 300    /* first answer after a call (registration, ringback, connect, IM) */
#define CONNECT_MS 1000 /* the far end picks up this long after dialling */
#define FRAME_MS 250    /* four frames a second */
#define FRAME_W 176
#define FRAME_H 144

typedef struct { int width, height; } FRAMESIZE;

typedef struct {
	int voice_codec_options, local_video_quality, video_codec_options;
	char *stun_server1, *stun_server2;
	int enable_stun, enable_nullsnd_dev, ap, enable_log, log_level;
} EngineConfig;

typedef struct { jobject self; } Director; /* the native side of MSpeedyEngineCallBack */

enum { UP_CONNECT, UP_END, UP_INCOMING, UP_LOCALHOLD, UP_REMOTEHOLD, UP_RINGBACK, UP_REPLACED,
	UP_REG_STATE, UP_PAGE, UP_BUDDY, UP_VIDEO_STATE, UP_LOG, UP_VIDEO_START, UP_COUNT };

static const char *upcalls[UP_COUNT][2] = {
	{"on_call_connect", "I"}, {"on_call_end", "IILjava/lang/String;"},
	{"on_call_incoming", "ILjava/lang/String;Ljava/lang/String;"}, {"on_call_localhold", "I"},
	{"on_call_remotehold", "I"}, {"on_call_ringback", "II"},
	{"on_call_replaced", "IILjava/lang/String;Ljava/lang/String;"}, {"on_reg_state", "II"},
	{"on_page", "Ljava/lang/String;Ljava/lang/String;"}, {"on_buddy_state", "Ljava/lang/String;I"},
	{"on_remote_video_state", "IJIJ"}, {"on_log_info", "ILjava/lang/String;I"},
	{"on_video_start", "III"}};

static JavaVM *vm;
static jclass jni_class;
static jmethodID up_mid[UP_COUNT];

typedef struct Event {
	long long due;
	int type, call, a, b; /* upcall, call or account id, int arguments */
	char *s1, *s2;
	struct Event *next;
} Event;

typedef struct {
	Director *cb;
	EngineConfig cfg;
	pthread_mutex_t lock;
	pthread_cond_t cond;
	pthread_t thread;
	int stop;
	Event *queue;             /* sorted by due time */
	int has_account;
	char *server, *user, *password;
	int video_call;           /* call whose frames are sent, or -1 */
	long long next_frame;
	unsigned char *frame;
	FRAMESIZE frame_size;
} Engine;

static long long now_ms(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static char *dup_str(JNIEnv *env, jstring s)
{
	const char *c;
	char *r;
	if (s == NULL)
		return strdup("");
	c = (*env)->GetStringUTFChars(env, s, NULL);
	r = strdup(c ? c : "");
	if (c)
		(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

/* Queues an upcall delay_ms from now; called with e->lock held. */
static void post(Engine *e, int delay_ms, int type, int call, int a, int b, char *s1, char *s2)
{
	Event *ev = calloc(1, sizeof(Event)), **p = &e->queue;
	ev->due = now_ms() + delay_ms;
	ev->type = type; ev->call = call; ev->a = a; ev->b = b; ev->s1 = s1; ev->s2 = s2;
	while (*p && (*p)->due <= ev->due)
		p = &(*p)->next;
	ev->next = *p;
	*p = ev;
	pthread_cond_signal(&e->cond);
}

static void free_event(Event *ev)
{
	free(ev->s1);
	free(ev->s2);
	free(ev);
}

static void deliver(JNIEnv *env, Engine *e, Event *ev)
{
	jobject self = e->cb ? e->cb->self : NULL;
	jclass c = jni_class;
	jmethodID m = up_mid[ev->type];
	jstring s1 = NULL, s2 = NULL;
	if (self == NULL)
		return;
	switch (ev->type) {
	case UP_REG_STATE:
	case UP_RINGBACK:
		(*env)->CallStaticVoidMethod(env, c, m, self, (jint)ev->call, (jint)ev->a);
		break;
	case UP_CONNECT:
		(*env)->CallStaticVoidMethod(env, c, m, self, (jint)ev->call);
		break;
	case UP_VIDEO_START:
		(*env)->CallStaticVoidMethod(env, c, m, self, (jint)ev->call, (jint)ev->a, (jint)ev->b);
		break;
	case UP_VIDEO_STATE: /* the buffer and FRAMESIZE stay valid until the engine is deleted */
		(*env)->CallStaticVoidMethod(env, c, m, self, (jint)ev->call, (jlong)(intptr_t)e->frame,
			(jint)(FRAME_W * FRAME_H * 2), (jlong)(intptr_t)&e->frame_size);
		break;
	case UP_PAGE:
		s1 = (*env)->NewStringUTF(env, ev->s1);
		s2 = (*env)->NewStringUTF(env, ev->s2);
		(*env)->CallStaticVoidMethod(env, c, m, self, s1, s2);
		break;
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	if (s1)
		(*env)->DeleteLocalRef(env, s1);
	if (s2)
		(*env)->DeleteLocalRef(env, s2);
}

/* The engine's own thread: raises the queued upcalls and the frames of a video call. */
static void *engine_thread(void *arg)
{
	Engine *e = arg;
	JNIEnv *env;
	JavaVMAttachArgs args = {JNI_VERSION_1_6, "speedyengine", NULL};
	if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, &args) != JNI_OK)
		return NULL;
	pthread_mutex_lock(&e->lock);
	while (!e->stop) {
		long long now = now_ms(), wake = -1;
		if (e->queue && e->queue->due <= now) {
			Event *ev = e->queue;
			e->queue = ev->next;
			if (ev->type == UP_VIDEO_START) { /* frames follow the video start */
				e->video_call = ev->call;
				e->next_frame = now + FRAME_MS;
			}
			pthread_mutex_unlock(&e->lock);
			deliver(env, e, ev);
			free_event(ev);
			pthread_mutex_lock(&e->lock);
			continue;
		}
		if (e->video_call >= 0 && e->next_frame <= now) {
			Event ev = {0, UP_VIDEO_STATE, e->video_call, 0, 0, NULL, NULL, NULL};
			e->next_frame = now + FRAME_MS;
			pthread_mutex_unlock(&e->lock);
			deliver(env, e, &ev);
			pthread_mutex_lock(&e->lock);
			continue;
		}
		if (e->queue)
			wake = e->queue->due;
		if (e->video_call >= 0 && (wake < 0 || e->next_frame < wake))
			wake = e->next_frame;
		if (wake < 0) {
			pthread_cond_wait(&e->cond, &e->lock);
		} else {
			struct timespec ts = {wake / 1000, (wake % 1000) * 1000000};
			pthread_cond_timedwait(&e->cond, &e->lock, &ts);
		}
	}
	pthread_mutex_unlock(&e->lock);
	(*vm)->DetachCurrentThread(vm);
	return NULL;
}

/* Drops the not yet raised events of a call and stops its frames; called with e->lock held. */
static void stop_call(Engine *e, int call)
{
	Event **p = &e->queue;
	while (*p) {
		Event *ev = *p;
		if (ev->type != UP_REG_STATE && ev->type != UP_PAGE && ev->call == call) {
			*p = ev->next;
			free_event(ev);
		} else {
			p = &ev->next;
		}
	}
	if (e->video_call == call)
		e->video_call = -1;
}

/* Registers the last account given to SetAccount; called with e->lock held. */
static int register_account(Engine *e)
{
	if (!e->has_account)
		return -1;
	post(e, REPLY_MS, UP_REG_STATE, 0, (*e->user && *e->password) ? 0 : 403, 0, NULL, NULL);
	return 0;
}

static int dial(jlong p, int video)
{
	Engine *e = (Engine *)(intptr_t)p;
	if (e == NULL)
		return -1;
	pthread_mutex_lock(&e->lock);
	stop_call(e, 0);
	post(e, REPLY_MS, UP_RINGBACK, 0, 180, 0, NULL, NULL);
	post(e, CONNECT_MS, UP_CONNECT, 0, 0, 0, NULL, NULL);
	if (video)
		post(e, CONNECT_MS, UP_VIDEO_START, 0, FRAME_W, FRAME_H, NULL, NULL);
	pthread_mutex_unlock(&e->lock);
	return 0;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
	vm = jvm;
	return JNI_VERSION_1_6;
}

JNI(void, swig_1module_1init)(JNIEnv *env, jclass cls)
{
	char name[96], sig[160];
	int i;
	jni_class = (*env)->NewGlobalRef(env, cls);
	for (i = 0; i < UP_COUNT; i++) {
		snprintf(name, sizeof name, "SwigDirector_MSpeedyEngineCallBack_%s", upcalls[i][0]);
		snprintf(sig, sizeof sig, "(" CB "%s)V", upcalls[i][1]);
		up_mid[i] = (*env)->GetStaticMethodID(env, cls, name, sig);
		if (up_mid[i] == NULL)
			return; /* NoSuchMethodError is pending */
	}
}

/* ---- FRAMESIZE and EngineConfig ---- */

JNI(jint, VideoFormat_1NONE_1get)(JNIEnv *env, jclass c) { return 0; }
JNI(jlong, new_1FRAMESIZE)(JNIEnv *env, jclass c) { return (jlong)(intptr_t)calloc(1, sizeof(FRAMESIZE)); }
JNI(void, delete_1FRAMESIZE)(JNIEnv *env, jclass c, jlong p) { free((void *)(intptr_t)p); }

/* jf is the field's name in the JNI symbol, where each '_' is written "_1". */
#define FIELD_INT(T, f, jf) \
	JNI(void, T##_1##jf##_1set)(JNIEnv *env, jclass c, jlong p, jobject o, jint v) \
	{ if (p) ((T *)(intptr_t)p)->f = v; } \
	JNI(jint, T##_1##jf##_1get)(JNIEnv *env, jclass c, jlong p, jobject o) \
	{ return p ? ((T *)(intptr_t)p)->f : 0; }
#define FIELD_STR(T, f, jf) \
	JNI(void, T##_1##jf##_1set)(JNIEnv *env, jclass c, jlong p, jobject o, jstring v) \
	{ if (p) { free(((T *)(intptr_t)p)->f); ((T *)(intptr_t)p)->f = v ? dup_str(env, v) : NULL; } } \
	JNI(jstring, T##_1##jf##_1get)(JNIEnv *env, jclass c, jlong p, jobject o) \
	{ return (p && ((T *)(intptr_t)p)->f) ? (*env)->NewStringUTF(env, ((T *)(intptr_t)p)->f) : NULL; }

FIELD_INT(FRAMESIZE, width, width)
FIELD_INT(FRAMESIZE, height, height)
FIELD_INT(EngineConfig, voice_codec_options, voice_1codec_1options)
FIELD_INT(EngineConfig, local_video_quality, local_1video_1quality)
FIELD_INT(EngineConfig, video_codec_options, video_1codec_1options)
FIELD_STR(EngineConfig, stun_server1, stun_1server1)
FIELD_STR(EngineConfig, stun_server2, stun_1server2)
FIELD_INT(EngineConfig, enable_stun, enable_1stun)
FIELD_INT(EngineConfig, enable_nullsnd_dev, enable_1nullsnd_1dev)
FIELD_INT(EngineConfig, ap, ap)
FIELD_INT(EngineConfig, enable_log, enable_1log)
FIELD_INT(EngineConfig, log_level, log_1level)

JNI(jlong, new_1EngineConfig)(JNIEnv *env, jclass c) { return (jlong)(intptr_t)calloc(1, sizeof(EngineConfig)); }

JNI(void, delete_1EngineConfig)(JNIEnv *env, jclass c, jlong p)
{
	EngineConfig *cfg = (EngineConfig *)(intptr_t)p;
	if (cfg == NULL)
		return;
	free(cfg->stun_server1);
	free(cfg->stun_server2);
	free(cfg);
}

/* ---- MSpeedyEngineCallBack (director) ---- */

JNI(jlong, new_1MSpeedyEngineCallBack)(JNIEnv *env, jclass c) { return (jlong)(intptr_t)calloc(1, sizeof(Director)); }

JNI(void, delete_1MSpeedyEngineCallBack)(JNIEnv *env, jclass c, jlong p)
{
	Director *d = (Director *)(intptr_t)p;
	if (d == NULL)
		return;
	if (d->self)
		(*env)->DeleteGlobalRef(env, d->self);
	free(d);
}

/* The app always passes weak_global = false: the director holds its Java object strongly. */
JNI(void, MSpeedyEngineCallBack_1director_1connect)(JNIEnv *env, jclass c, jobject o, jlong p, jboolean own, jboolean weak)
{
	Director *d = (Director *)(intptr_t)p;
	if (d && d->self == NULL)
		d->self = (*env)->NewGlobalRef(env, o);
}

JNI(void, MSpeedyEngineCallBack_1change_1ownership)(JNIEnv *env, jclass c, jobject o, jlong p, jboolean take) {}

/* The C++ base implementations of the callbacks do nothing. */
JNI(void, MSpeedyEngineCallBack_1on_1call_1connect)(JNIEnv *env, jclass c, jlong p, jobject o, jint a) {}
JNI(void, MSpeedyEngineCallBack_1on_1call_1end)(JNIEnv *env, jclass c, jlong p, jobject o, jint a, jint b, jstring s) {}
JNI(void, MSpeedyEngineCallBack_1on_1call_1incoming)(JNIEnv *env, jclass c, jlong p, jobject o, jint a, jstring s, jstring t) {}
JNI(void, MSpeedyEngineCallBack_1on_1call_1localhold)(JNIEnv *env, jclass c, jlong p, jobject o, jint a) {}
JNI(void, MSpeedyEngineCallBack_1on_1call_1remotehold)(JNIEnv *env, jclass c, jlong p, jobject o, jint a) {}
JNI(void, MSpeedyEngineCallBack_1on_1call_1ringback)(JNIEnv *env, jclass c, jlong p, jobject o, jint a, jint b) {}
JNI(void, MSpeedyEngineCallBack_1on_1call_1replaced)(JNIEnv *env, jclass c, jlong p, jobject o, jint a, jint b, jstring s, jstring t) {}
JNI(void, MSpeedyEngineCallBack_1on_1reg_1state)(JNIEnv *env, jclass c, jlong p, jobject o, jint a, jint b) {}
JNI(void, MSpeedyEngineCallBack_1on_1page)(JNIEnv *env, jclass c, jlong p, jobject o, jstring s, jstring t) {}
JNI(void, MSpeedyEngineCallBack_1on_1buddy_1state)(JNIEnv *env, jclass c, jlong p, jobject o, jstring s, jint a) {}
JNI(void, MSpeedyEngineCallBack_1on_1remote_1video_1state)(JNIEnv *env, jclass c, jlong p, jobject o, jint a, jlong b, jint n, jlong f, jobject fo) {}
JNI(void, MSpeedyEngineCallBack_1on_1log_1info)(JNIEnv *env, jclass c, jlong p, jobject o, jint a, jstring s, jint n) {}
JNI(void, MSpeedyEngineCallBack_1on_1video_1start)(JNIEnv *env, jclass c, jlong p, jobject o, jint a, jint w, jint h) {}

/* ---- CSpeedyEngine ---- */

JNI(jlong, new_1CSpeedyEngine)(JNIEnv *env, jclass c, jlong cbp, jobject cb, jlong cfgp, jobject cfg)
{
	Engine *e = calloc(1, sizeof(Engine));
	pthread_condattr_t ca;
	int i;
	e->cb = (Director *)(intptr_t)cbp;
	if (cfgp) { /* a copy: the Java EngineConfig may be collected right after this call */
		e->cfg = *(EngineConfig *)(intptr_t)cfgp;
		e->cfg.stun_server1 = e->cfg.stun_server1 ? strdup(e->cfg.stun_server1) : NULL;
		e->cfg.stun_server2 = e->cfg.stun_server2 ? strdup(e->cfg.stun_server2) : NULL;
	}
	e->video_call = -1;
	e->frame_size.width = FRAME_W;
	e->frame_size.height = FRAME_H;
	e->frame = malloc(FRAME_W * FRAME_H * 2);
	for (i = 0; i < FRAME_W * FRAME_H; i++) { /* one plain RGB565 picture, little-endian */
		e->frame[2 * i] = 0x98;
		e->frame[2 * i + 1] = 0x34;
	}
	pthread_mutex_init(&e->lock, NULL);
	pthread_condattr_init(&ca);
	pthread_condattr_setclock(&ca, CLOCK_MONOTONIC);
	pthread_cond_init(&e->cond, &ca);
	pthread_condattr_destroy(&ca);
	pthread_create(&e->thread, NULL, engine_thread, e);
	return (jlong)(intptr_t)e;
}

JNI(void, delete_1CSpeedyEngine)(JNIEnv *env, jclass c, jlong p)
{
	Engine *e = (Engine *)(intptr_t)p;
	if (e == NULL)
		return;
	pthread_mutex_lock(&e->lock);
	e->stop = 1;
	pthread_cond_signal(&e->cond);
	pthread_mutex_unlock(&e->lock);
	if (pthread_equal(pthread_self(), e->thread)) { /* deleted from inside an upcall */
		pthread_detach(e->thread);
		return; /* the thread ends after the upcall; the engine's memory is left */
	}
	pthread_join(e->thread, NULL);
	while (e->queue) {
		Event *ev = e->queue;
		e->queue = ev->next;
		free_event(ev);
	}
	free(e->server);
	free(e->user);
	free(e->password);
	free(e->cfg.stun_server1);
	free(e->cfg.stun_server2);
	free(e->frame);
	pthread_cond_destroy(&e->cond);
	pthread_mutex_destroy(&e->lock);
	free(e);
}

/* Arguments as the app passes them: (server, port, user id, user id, password, display name). */
JNI(jint, CSpeedyEngine_1SetAccount)(JNIEnv *env, jclass c, jlong p, jobject o, jstring server,
	jstring port, jstring user, jstring sbc, jstring password, jstring display)
{
	Engine *e = (Engine *)(intptr_t)p;
	char *s, *u, *pw;
	if (e == NULL)
		return -1;
	s = dup_str(env, server);
	u = dup_str(env, user);
	pw = dup_str(env, password);
	pthread_mutex_lock(&e->lock);
	free(e->server);
	free(e->user);
	free(e->password);
	e->server = s;
	e->user = u;
	e->password = pw;
	e->has_account = 1;
	register_account(e);
	pthread_mutex_unlock(&e->lock);
	return 0; /* the one account the stand-in holds */
}

JNI(jint, CSpeedyEngine_1DelAccount)(JNIEnv *env, jclass c, jlong p, jobject o, jint acc) { return p ? 0 : -1; }

/* acc may be -1 (never registered): the last account given to SetAccount is registered again. */
JNI(jint, CSpeedyEngine_1KeepAccountAlive)(JNIEnv *env, jclass c, jlong p, jobject o, jint acc)
{
	Engine *e = (Engine *)(intptr_t)p;
	int r;
	if (e == NULL)
		return -1;
	pthread_mutex_lock(&e->lock);
	r = register_account(e);
	pthread_mutex_unlock(&e->lock);
	return r;
}

JNI(jint, CSpeedyEngine_1NetWorkChange)(JNIEnv *env, jclass c, jlong p, jobject o) { return p ? 0 : -1; }

JNI(jint, CSpeedyEngine_1CallMake)(JNIEnv *env, jclass c, jlong p, jobject o, jint acc, jstring num) { return dial(p, 0); }
JNI(jint, CSpeedyEngine_1VideoCallMake)(JNIEnv *env, jclass c, jlong p, jobject o, jint acc, jstring num) { return dial(p, 1); }

JNI(jint, CSpeedyEngine_1CallAnswer)(JNIEnv *env, jclass c, jlong p, jobject o, jint call)
{
	Engine *e = (Engine *)(intptr_t)p;
	if (e == NULL)
		return -1;
	pthread_mutex_lock(&e->lock);
	post(e, REPLY_MS, UP_CONNECT, call, 0, 0, NULL, NULL);
	post(e, REPLY_MS, UP_VIDEO_START, call, FRAME_W, FRAME_H, NULL, NULL);
	pthread_mutex_unlock(&e->lock);
	return 0;
}

JNI(jint, CSpeedyEngine_1CallEnd)(JNIEnv *env, jclass c, jlong p, jobject o, jint call)
{
	Engine *e = (Engine *)(intptr_t)p;
	if (e == NULL)
		return -1;
	pthread_mutex_lock(&e->lock);
	stop_call(e, call);
	pthread_mutex_unlock(&e->lock);
	return 0;
}

/* A message to the account's own user id comes back the way a server delivers it. */
JNI(jint, CSpeedyEngine_1SendIM)(JNIEnv *env, jclass c, jlong p, jobject o, jint acc, jstring to, jstring text)
{
	Engine *e = (Engine *)(intptr_t)p;
	char *dst, *from;
	if (e == NULL)
		return -1;
	dst = dup_str(env, to);
	pthread_mutex_lock(&e->lock);
	if (e->has_account && strcmp(dst, e->user) == 0) {
		from = malloc(strlen(e->user) + strlen(e->server) + 6);
		sprintf(from, "sip:%s@%s", e->user, e->server);
		post(e, REPLY_MS, UP_PAGE, -1, 0, 0, from, dup_str(env, text));
	}
	pthread_mutex_unlock(&e->lock);
	free(dst);
	return 0;
}

JNI(void, MemCopy)(JNIEnv *env, jclass c, jbyteArray a, jlong p)
{
	if (a != NULL && p != 0)
		(*env)->SetByteArrayRegion(env, a, 0, (*env)->GetArrayLength(env, a), (const jbyte *)(intptr_t)p);
}

/* ---- what the app does not wait for ---- */

JNI(jint, CSpeedyEngine_1CallHold)(JNIEnv *env, jclass c, jlong p, jobject o, jint a) { return 0; }
JNI(jint, CSpeedyEngine_1CallUnhold)(JNIEnv *env, jclass c, jlong p, jobject o, jint a) { return 0; }
JNI(jint, CSpeedyEngine_1CallGenDigits)(JNIEnv *env, jclass c, jlong p, jobject o, jint a, jstring s) { return 0; }
JNI(jint, CSpeedyEngine_1SetWaveOutDevice)(JNIEnv *env, jclass c, jlong p, jobject o, jint a) { return 0; }
JNI(jint, CSpeedyEngine_1GetWaveOutDevice)(JNIEnv *env, jclass c, jlong p, jobject o) { return 0; }
JNI(jint, CSpeedyEngine_1PlaySound)(JNIEnv *env, jclass c, jlong p, jobject o, jstring s) { return 0; }
JNI(jint, CSpeedyEngine_1StopSound)(JNIEnv *env, jclass c, jlong p, jobject o) { return 0; }
JNI(jint, CSpeedyEngine_1PlayRingTone)(JNIEnv *env, jclass c, jlong p, jobject o, jstring s) { return 0; }
JNI(jint, CSpeedyEngine_1StopRingTone)(JNIEnv *env, jclass c, jlong p, jobject o) { return 0; }
JNI(jint, CSpeedyEngine_1AddBuddy)(JNIEnv *env, jclass c, jlong p, jobject o, jstring s) { return 0; }
JNI(jint, CSpeedyEngine_1DelBuddy)(JNIEnv *env, jclass c, jlong p, jobject o, jstring s) { return 0; }
JNI(jint, CSpeedyEngine_1InitVideoFrame)(JNIEnv *env, jclass c, jlong p, jobject o, jint w, jint h, jint n) { return 0; }
JNI(jint, CSpeedyEngine_1SendVideoFrame)(JNIEnv *env, jclass c, jlong p, jobject o, jint call, jbyteArray d, jint w, jint h, jint n) { return 0; }
JNI(jint, CSpeedyEngine_1Version)(JNIEnv *env, jclass c, jlong p, jobject o) { return 0; }
JNI(jint, CSpeedyEngine_1SetVolume)(JNIEnv *env, jclass c, jlong p, jobject o, jint v) { return 0; }
JNI(jint, CSpeedyEngine_1GetVolume)(JNIEnv *env, jclass c, jlong p, jobject o) { return 0; }
