package net.rentarex;

public interface ImmediateCallback extends RequestCallback{
    // Invoked directly on the calling thread instead of being posted to the main thread.
}
