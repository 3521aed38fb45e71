/*
 * Part of the backend stand-in: serves the files of stubs/server/data/files (videos, PDFs, images)
 * under files/.
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;

final class FileRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        server.route("files/*", request -> {
            File root = new File(server.dataDir, "files").getCanonicalFile();
            File file = new File(root, request.path.substring("files/".length())).getCanonicalFile();
            if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
                return null;
            }
            return Files.readAllBytes(file.toPath());
        });
    }
}
