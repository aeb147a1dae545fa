package androidx.compose.foundation;

public final class R {
    private R() {
    }
    public static final class string {
        public static int androidx_compose_foundation_autofill = 2131951658;
        public static int tooltip_description = 2131952288;
        public static int tooltip_label = 2131952289;

        private string() {
        }
    }
    public static final class id_2 {
        public static int compose_prefetch_scheduler = 2131362115;

        private id_2() {
        }
    }
}
