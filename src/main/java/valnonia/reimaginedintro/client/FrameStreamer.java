package valnonia.reimaginedintro.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import valnonia.reimaginedintro.ReimaginedIntro;

/**
 * Manages the JPG/PNG frame sequence as a single reusable static
 * {@link DynamicTexture}.
 * <p>
 * Instead of registering one GPU texture per frame, a single
 * DynamicTexture is created on first use and its pixel data is
 * replaced whenever the displayed frame changes via
 * {@link DynamicTexture#setPixels(NativeImage)} + {@link DynamicTexture#upload()},
 * keeping GPU memory constant at ~14.7MB at 2560x1440.
 *
 * <h3>Lifecycle</h3>
 * <ol>
 * <li>{@link #init()} creates the shared texture and seeds the frame cache.</li>
 * <li>{@link #update(long)} is called every frame tick.</li>
 * <li>{@link #getTextureId()} returns the texture to blit.</li>
 * <li>{@link #isLooping()} reports whether we're in the looping phase.</li>
 * <li>{@link #cleanup()} releases the texture and cached frames.</li>
 * </ol>
 *
 * @see IntroScreen
 */
public class FrameStreamer {
    /** Resource id for the single shared intro texture. */
    public static final ResourceLocation TEXTURE_ID = ReimaginedIntro.id("active_frame");

    /** Number of 40 ms frames in the one-shot intro sequence. */
    public static final int INTRO_FRAME_COUNT = 161;

    /** Number of 40 ms frames in the endless looping sequence. */
    public static final int LOOP_FRAME_COUNT = 238;

    /** Milliseconds per frame (25 fps). */
    public static final long FRAME_DURATION_MS = 40L;

    /** Duration of the one-shot intro phase in milliseconds (161 × 40). */
    public static final long INTRO_TOTAL_DURATION_MS = INTRO_FRAME_COUNT * FRAME_DURATION_MS;

    // ── State ───────────────────────────────────────────────────────────────

    /** The single reusable texture. Created in {@link #init()}. */
    private static DynamicTexture dynamicTexture;

    /** Last frame index we uploaded. -1 = never uploaded. */
    private static int lastUploadedFrame = -1;

    /** True once the intro sequence has finished and we're looping. */
    private static boolean isLoopingPhase = false;

    /** True once init() has been called. */
    private static boolean initialized = false;

    /** Pre-decoded frame cache: key = "i_N" (intro) or "l_N" (loop). */
    private static final ConcurrentHashMap<String, NativeImage> predecodedCache = new ConcurrentHashMap<>();

    /** Pre-fetch executor. */
    private static final ExecutorService prefetchExecutor = Executors.newSingleThreadExecutor(r -> {
        // The daemon flag keeps a pending prefetch from holding the JVM open at shutdown.
        Thread t = new Thread(r, "ReimaginedIntro-Prefetcher");
        t.setDaemon(true);
        return t;
    });

    /**
     * Create the shared texture and decode the first intro frame.
     * <p>
     * Call once, early, on the render thread.
     */
    public static synchronized void init() {
        // The method is synchronized and returns early here, so a repeat call does not register a
        // second texture under TEXTURE_ID.
        if (initialized) return;

        // Decode the first frame to discover actual source resolution
        NativeImage firstFrame = loadFrame(false, 1);
        // If the first frame is missing or fails to decode, the texture falls back to 2560x1440.
        int width = (firstFrame != null) ? firstFrame.getWidth() : 2560;
        int height = (firstFrame != null) ? firstFrame.getHeight() : 1440;

        // Create the shared dynamic texture (registers with TextureManager)
        dynamicTexture = new SmoothDynamicTexture(width, height, false);
        Minecraft.getInstance().getTextureManager().register(TEXTURE_ID, dynamicTexture);

        // The flag is set before the cache is seeded. Resetting lastUploadedFrame to -1 makes the
        // next update() upload whatever frame it targets.
        initialized = true;
        lastUploadedFrame = -1;

        // Seed the cache with the first frame so we don't decode it again
        if (firstFrame != null) {
            // uploadFrame() removes this entry when it consumes it, so frame 1 is decoded only
            // once.
            predecodedCache.put(cacheKey(false, 1), firstFrame);
        }

        // Pre-warm the cache with upcoming frames
        prefetchUpcoming(false, 2, 5);
    }

    /**
     * Upload the last intro frame (161) into the dynamic texture and mark it
     * as the last uploaded frame.
     */
    public static void loadLastIntroFrame() {
        if (!initialized) init();
        // If frame 161 was already prefetched, this takes the cached copy.
        uploadFrame(false, INTRO_FRAME_COUNT);
        // Recording 161 keeps update() from uploading the same frame again at the end of the
        // intro.
        lastUploadedFrame = INTRO_FRAME_COUNT;
    }

    /**
     * Pre-warm the loop cache so the first loop-frame swap is instant.
     * <p>
     * Decoded frames sit in {@link #predecodedCache} until {@link #update}
     * picks them up. Prune logic keeps the cache bounded.
     */
    public static void warmupLoop() {
        // Pre-decode a few loop frames ahead so the first swap is a cache hit.
        prefetchUpcoming(true, 1, 4);
    }

    /**
     * Update which frame is displayed based on elapsed time.
     * <p>
     * <b>No GL call is made if the target frame hasn't changed.</b>
     *
     * @param elapsedMs milliseconds since the animation trigger.
     */
    public static void update(long elapsedMs) {
        if (!initialized) init();

        // INTRO_TOTAL_DURATION_MS is 6440. At elapsedMs 6439 the intro frame is 6439/40+1 = 161.
        // At 6440 playback is already loop frame 1.
        boolean inLoop = elapsedMs >= INTRO_TOTAL_DURATION_MS;

        int targetFrame;
        if (!inLoop) {
            isLoopingPhase = false;
            targetFrame = (int) (elapsedMs / FRAME_DURATION_MS) + 1;
            if (targetFrame > INTRO_FRAME_COUNT) targetFrame = INTRO_FRAME_COUNT;
        } else {
            isLoopingPhase = true;
            long loopElapsed = elapsedMs - INTRO_TOTAL_DURATION_MS;
            // The modulo wraps the loop. For example, loopElapsed 9520 (238×40) maps back to frame
            // 1, and 9559 maps to frame 1 too.
            targetFrame = (int) ((loopElapsed / FRAME_DURATION_MS) % LOOP_FRAME_COUNT) + 1;
        }

        // Frames are 1-based, so the initial -1 always forces the first upload.
        if (targetFrame != lastUploadedFrame) {
            uploadFrame(inLoop, targetFrame);
            lastUploadedFrame = targetFrame;
            
            // Prune cache to remove frames we won't need (like the intro frames when starting the loop)
            // and keep memory bounded.
            pruneStaleFrames(inLoop, targetFrame);

            // Pre-fetch the next few frames to ensure seamless playback.
            // Window of 4 helps absorb frame-time spikes (IO lag, GC, etc.)
            prefetchUpcoming(inLoop, targetFrame + 1, targetFrame + 4);

            // Transition Warmup: During the last 8 frames of the intro (from frame 153),
            // start decoding loop frames 1-4 so the phase switch is instant.
            if (!inLoop && targetFrame >= INTRO_FRAME_COUNT - 8) {
                // The intro-side prune keeps "l_" entries, so these warmed loop frames survive
                // until the loop starts.
                prefetchUpcoming(true, 1, 4);
            }
        }
    }

    /**
     * Remove stale frames from the cache to keep memory bounded.
     * Discards all intro frames if we've entered the loop phase.
     */
    private static void pruneStaleFrames(boolean isLoop, int currentFrame) {
        if (predecodedCache.isEmpty()) return;

        predecodedCache.entrySet().removeIf(entry -> {
            String key = entry.getKey();
            // Prune decisions depend on the "l_" or "i_" prefix written by cacheKey().
            boolean entryIsLoop = key.startsWith("l_");

            // Transition Cleanup: If we just entered the loop phase, clear all intro frames.
            if (isLoop && !entryIsLoop) {
                // Each pruned NativeImage is closed so its native pixel memory is released, not
                // just dropped from the map.
                entry.getValue().close();
                return true;
            }

            // Keep warmed-up loop frames while still in the intro phase
            if (isLoop != entryIsLoop) return false;

            try {
                int frame = Integer.parseInt(key.substring(2));
                boolean isStale;
                if (!isLoop) {
                    // In intro, anything BEHIND current is stale
                    isStale = frame < currentFrame;
                } else {
                    // In loop, anything more than 8 frames ahead (with wrap-around) is stale
                    int distance = (frame - currentFrame + LOOP_FRAME_COUNT) % LOOP_FRAME_COUNT;
                    isStale = distance > 8;
                }

                if (isStale) {
                    entry.getValue().close();
                    return true;
                }
            } catch (Exception ignored) {}
            return false;
        });
    }

    /**
     * Get the NativeImage (from cache or disk) and upload it to the GPU.
     */
    private static void uploadFrame(boolean isLoop, int frameIndex) {
        String key = cacheKey(isLoop, frameIndex);
        // remove() instead of get() hands the image out of the cache, so prune and cleanup never
        // close an image the texture is using.
        NativeImage image = predecodedCache.remove(key);

        if (image == null) {
            image = loadFrame(isLoop, frameIndex);
        }

        // A frame that is missing from the cache and fails to load leaves the previous picture on
        // the texture.
        if (image != null && dynamicTexture != null) {
            dynamicTexture.setPixels(image);
            dynamicTexture.upload();
            // DO NOT close - we don't own the image if we use setPixels()
        }
    }

    /**
     * Asynchronously pre-decode upcoming frames into the cache.
     *
     * @param start  first frame to fetch (1-indexed).
     * @param end    last frame to fetch (1-indexed, clamped to max).
     */
    private static void prefetchUpcoming(boolean isLoop, int start, int end) {
        // The executor has a single thread, so jobs run one after another in submission order.
        prefetchExecutor.submit(() -> {
            for (int f = start; f <= end; f++) {
                // Loop indices wrap, so f = 239 becomes frame 1. Intro indices clamp at 161, and
                // the containsKey check below keeps the repeated 161 from being decoded twice.
                int frame = isLoop ? (f - 1) % LOOP_FRAME_COUNT + 1 : Math.min(f, INTRO_FRAME_COUNT);
                String key = cacheKey(isLoop, frame);
                if (!predecodedCache.containsKey(key)) {
                    NativeImage img = loadFrame(isLoop, frame);
                    // A frame decoded after cleanup() is closed rather than cached, as nothing
                    // would release it.
                    if (img != null) synchronized (FrameStreamer.class) {
                        if (initialized) predecodedCache.put(key, img);
                        else img.close();
                    }
                }
            }
        });
    }

    /**
     * Load a single frame, trying the JPG file first and the PNG file second.
     */
    private static NativeImage loadFrame(boolean isLoop, int frameIndex) {
        String base = isLoop ? "loop" : "intro";
        // %04d zero-pads the index. For example, intro frame 7 becomes "intro/frame_0007.jpg".
        String jpgPath = String.format("/assets/reimagined-intro/textures/%s/frame_%04d.jpg", base, frameIndex);
        String pngPath = String.format("/assets/reimagined-intro/textures/%s/frame_%04d.png", base, frameIndex);

        // Probe both formats sequentially
        InputStream stream = ReimaginedIntro.class.getResourceAsStream(jpgPath);
        // A JPG takes precedence whenever both formats exist for the same frame.
        if (stream == null) {
            stream = ReimaginedIntro.class.getResourceAsStream(pngPath);
        }

        if (stream != null) {
            try (InputStream is = stream) {
                return NativeImageDecoder.decode(is);
            } catch (Throwable e) {
                // Throwable is caught so that a decoder failure, including NativeImageDecoder
                // failing to initialise, is logged and returns null. Callers treat null as "no
                // frame".
                ReimaginedIntro.LOGGER.error("Failed to decode frame: " + base + " #" + frameIndex, e);
            }
        }
        return null;
    }

    /** Build a cache key from the frame coordinates. */
    private static String cacheKey(boolean isLoop, int frame) {
        return (isLoop ? "l_" : "i_") + frame;
    }

    /** ResourceLocation of the shared single intro texture. */
    public static ResourceLocation getTextureId() {
        return TEXTURE_ID;
    }

    /** True if the intro is playing its seamless loop phase. */
    public static boolean isLooping() {
        return isLoopingPhase;
    }

    /** Release the dynamic texture, close all cached frames, and reset state. */
    public static synchronized void cleanup() {
        // Images already handed to the texture are not in the cache, so they are released by the
        // texture's own close() below. Synchronized with the prefetch thread's put, which closes
        // any frame it finishes after this instead.
        predecodedCache.values().forEach(NativeImage::close);
        predecodedCache.clear();

        if (dynamicTexture != null) {
            dynamicTexture.close();
            dynamicTexture = null;
        }

        initialized = false;
        lastUploadedFrame = -1;
    }
}
