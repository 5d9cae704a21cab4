// Stand-in for Minecraft's AxisAlignedBB.
package net.minecraft.util.math;

public class AxisAlignedBB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public AxisAlignedBB(BlockPos pos) {
        this(pos.x, pos.y, pos.z, pos.x + 1, pos.y + 1, pos.z + 1);
    }

    public AxisAlignedBB func_186662_g(double value) {
        return new AxisAlignedBB(minX - value, minY - value, minZ - value, maxX + value, maxY + value, maxZ + value);
    }

    public boolean intersects(AxisAlignedBB box) {
        return minX < box.maxX && maxX > box.minX && minY < box.maxY && maxY > box.minY
            && minZ < box.maxZ && maxZ > box.minZ;
    }

    public boolean func_72318_a(Vec3d vec) {
        return vec.field_72450_a > minX && vec.field_72450_a < maxX && vec.field_72448_b > minY
            && vec.field_72448_b < maxY && vec.field_72449_c > minZ && vec.field_72449_c < maxZ;
    }

    /**
     * A segment that starts inside the box hits at its start point here, whereas Minecraft's
     * method returns a face crossing. The result carries no side.
     */
    public RayTraceResult func_72327_a(Vec3d from, Vec3d to) {
        double[] start = {from.field_72450_a, from.field_72448_b, from.field_72449_c};
        double[] step = {to.field_72450_a - start[0], to.field_72448_b - start[1], to.field_72449_c - start[2]};
        double[] min = {minX, minY, minZ};
        double[] max = {maxX, maxY, maxZ};
        // Fractions of the segment where it enters and leaves the box, one axis at a time.
        double enter = 0, leave = 1;
        for (int i = 0; i < 3; i++) {
            if (step[i] == 0) {
                if (start[i] < min[i] || start[i] > max[i]) {
                    return null;
                }
                continue;
            }
            double a = (min[i] - start[i]) / step[i];
            double b = (max[i] - start[i]) / step[i];
            enter = Math.max(enter, Math.min(a, b));
            leave = Math.min(leave, Math.max(a, b));
        }
        if (enter > leave) {
            return null;
        }
        Vec3d hit = from.func_72441_c(step[0] * enter, step[1] * enter, step[2] * enter);
        return new RayTraceResult(RayTraceResult.Type.BLOCK, hit, null);
    }
}
