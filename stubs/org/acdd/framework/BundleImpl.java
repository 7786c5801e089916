// Stand-in for the ACDD plug-in framework's BundleImpl: one of the app's built-in packages as an OSGi bundle; its classes are the app's own.
package org.acdd.framework;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class BundleImpl implements Bundle {
    private final String location;
    private final long id;
    private int state = INSTALLED;

    BundleImpl(String location, long id) {
        this.location = location;
        this.id = id;
    }

    private ClassLoader loader() {
        return BundleImpl.class.getClassLoader();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void start(int options) throws BundleException {
        start();
    }

    @Override
    public void start() throws BundleException {
        // Starting an uninstalled bundle throws BundleException here, where the OSGi Bundle
        // contract throws IllegalStateException.
        if (state == UNINSTALLED) throw new BundleException("bundle uninstalled: " + location, BundleException.INVALID_OPERATION);
        state = ACTIVE;
    }

    @Override
    public void stop(int options) throws BundleException {
        stop();
    }

    @Override
    public void stop() throws BundleException {
        if (state == UNINSTALLED) throw new BundleException("bundle uninstalled: " + location, BundleException.INVALID_OPERATION);
        if (state == ACTIVE) state = RESOLVED;
    }

    /** Code is never replaced here. */
    public void update(File file) throws BundleException {
        throw new BundleException("cannot update bundle " + location + " from " + file, BundleException.UNSUPPORTED_OPERATION);
    }

    @Override
    public void update(InputStream input) throws BundleException {
        throw new BundleException("cannot update bundle " + location, BundleException.UNSUPPORTED_OPERATION);
    }

    @Override
    public void update() throws BundleException {
        throw new BundleException("cannot update bundle " + location, BundleException.UNSUPPORTED_OPERATION);
    }

    @Override
    public void uninstall() throws BundleException {
        // Uninstalling an already uninstalled bundle passes silently here; OSGi throws
        // IllegalStateException in that case.
        state = UNINSTALLED;
    }

    @Override
    public Dictionary<String, String> getHeaders() {
        // Always empty here, where an OSGi bundle gives its manifest headers.
        return new Hashtable<>();
    }

    @Override
    public Dictionary<String, String> getHeaders(String locale) {
        return new Hashtable<>();
    }

    @Override
    public long getBundleId() {
        return id;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getSymbolicName() {
        return location;
    }

    @Override
    public ServiceReference<?>[] getRegisteredServices() {
        return null;
    }

    @Override
    public ServiceReference<?>[] getServicesInUse() {
        return null;
    }

    @Override
    public boolean hasPermission(Object permission) {
        return true;
    }

    @Override
    public URL getResource(String name) {
        return loader().getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        return loader().getResources(name);
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return loader().loadClass(name);
    }

    @Override
    public Enumeration<String> getEntryPaths(String path) {
        return null;
    }

    @Override
    public URL getEntry(String path) {
        return null;
    }

    @Override
    public Enumeration<URL> findEntries(String path, String filePattern, boolean recurse) {
        return null;
    }

    @Override
    public long getLastModified() {
        return 0;
    }

    @Override
    public BundleContext getBundleContext() {
        // Always null here, even while ACTIVE; an OSGi bundle that is starting, active or stopping
        // returns its BundleContext.
        return null;
    }

    @Override
    public Map<X509Certificate, List<X509Certificate>> getSignerCertificates(int signersType) {
        return Collections.emptyMap();
    }

    @Override
    public Version getVersion() {
        return Version.emptyVersion;
    }

    @Override
    public <A> A adapt(Class<A> type) {
        return null;
    }

    @Override
    public File getDataFile(String filename) {
        return null;
    }

    @Override
    public int compareTo(Bundle other) {
        return Long.compare(id, other.getBundleId());
    }
}
