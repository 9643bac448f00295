package selverio.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import selverio.service.impl.checklist.ServiceCheckList;
import selverio.service.impl.report.CoreReportService;
import selverio.service.impl.necessidadecompra.ServiceNecessidadeCompra;
import selverio.service.impl.situacaodocumento.ServiceSituacaoDocumento;
import selverio.service.impl.leadtimefornecedor.ServiceLeadTimeFornecedor;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprio;

/**
 * Hands out the services (CoreService subclasses) that callers run through execute. Services
 * hold no state between calls (CoreService only caches resolved methods, under a lock), so one
 * instance of each is created on first use and reused.
 */
public class CoreServiceFactory {

    private static final Map<Class<?>, CoreService> SERVICES = new ConcurrentHashMap<>();

    /**
     * Returns the shared instance of the given service class, creating it on first use. A
     * constructor may itself ask the factory for another service, so the map is not locked while
     * one is created; if two threads race, the first instance stored wins.
     */
    @SuppressWarnings("unchecked")
    private static <T extends CoreService> T get(Class<T> serviceClass, Supplier<T> creator) {
        CoreService service = SERVICES.get(serviceClass);
        if (service == null) {
            service = creator.get();
            CoreService previous = SERVICES.putIfAbsent(serviceClass, service);
            if (previous != null) {
                service = previous;
            }
        }
        return (T) service;
    }

    public static CoreReportService getCoreReportService() {
        return get(CoreReportService.class, CoreReportService::new);
    }

    public static ServiceCheckList getServiceCheckList() {
        return get(ServiceCheckList.class, ServiceCheckList::new);
    }

    public static ServiceSaldoEstProprio getServiceSaldoEstProprio() {
        return get(ServiceSaldoEstProprio.class, ServiceSaldoEstProprio::new);
    }

    public static ServiceLeadTimeFornecedor getServiceLeadTimeFornecedor() {
        return get(ServiceLeadTimeFornecedor.class, ServiceLeadTimeFornecedor::new);
    }

    public static ServiceSituacaoDocumento getServiceSituacaoDocumento() {
        return get(ServiceSituacaoDocumento.class, ServiceSituacaoDocumento::new);
    }

    public static ServiceNecessidadeCompra getServiceNecessidadeCompra() {
        return get(ServiceNecessidadeCompra.class, ServiceNecessidadeCompra::new);
    }
}
