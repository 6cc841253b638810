/*
 * The module's native library "listanim", which ListAnimations.MainHook loads when its class is
 * initialised. Its natives stringFromJNI and detectFrida are never called, so it defines none.
 */
