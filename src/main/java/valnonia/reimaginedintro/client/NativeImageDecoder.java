package valnonia.reimaginedintro.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * Decodes an image stream (any format STBImage supports, e.g. PNG or JPEG)
 * into a Minecraft {@link NativeImage}.
 * <p>
 * The stream is decoded with STBImage into RGBA pixels, which are handed
 * to NativeImage's private pointer constructor via MethodHandle, so the
 * image takes ownership of the decoded buffer without copying it.
 */
public class NativeImageDecoder {
    private static final MethodHandle CONSTRUCTOR;

    static {
        try {
            Constructor<NativeImage> ctor = NativeImage.class.getDeclaredConstructor(
                    NativeImage.Format.class, int.class, int.class, boolean.class, long.class
            );
            ctor.setAccessible(true);
            CONSTRUCTOR = MethodHandles.lookup().unreflectConstructor(ctor);
        } catch (Throwable t) {
            // A failure here makes the class unusable. The first decode() then throws
            // ExceptionInInitializerError, which FrameStreamer.loadFrame catches.
            throw new RuntimeException("Failed to lookup NativeImage constructor", t);
        }
    }

    public static NativeImage decode(InputStream stream) throws IOException {
        // Read everything from stream into a byte array
        byte[] bytes;
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int r;
            // The whole stream is buffered, because stbi_load_from_memory needs the complete
            // encoded file.
            while ((r = stream.read(buf)) != -1) {
                baos.write(buf, 0, r);
            }
            bytes = baos.toByteArray();
        }

        // STB reads only from off-heap memory. This buffer is owned here and freed in the finally
        // block once decoding has finished.
        ByteBuffer directBuffer = MemoryUtil.memAlloc(bytes.length);
        directBuffer.put(bytes);
        directBuffer.flip();

        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer w = stack.mallocInt(1);
            IntBuffer h = stack.mallocInt(1);
            IntBuffer comp = stack.mallocInt(1);

            // Request 4 channels (RGBA)
            ByteBuffer pixels = STBImage.stbi_load_from_memory(directBuffer, w, h, comp, 4);
            if (pixels == null) {
                throw new IOException("STBImage failed to decode image: " + STBImage.stbi_failure_reason());
            }

            try {
                // invokeExact requires the argument types and the NativeImage cast to match the
                // constructor signature exactly: Format, int, int, boolean and long.
                return (NativeImage) CONSTRUCTOR.invokeExact(
                        NativeImage.Format.RGBA,
                        w.get(0),
                        h.get(0),
                        true, // useStb (causes NativeImage to execute STBImage.stbi_image_free on close)
                        MemoryUtil.memAddress(pixels)
                );
            } catch (Throwable t) {
                // No NativeImage took ownership of the pixels, so they must be freed here.
                STBImage.stbi_image_free(pixels);
                throw new IOException("Failed to instantiate NativeImage", t);
            }
        } finally {
            MemoryUtil.memFree(directBuffer);
        }
    }
}
