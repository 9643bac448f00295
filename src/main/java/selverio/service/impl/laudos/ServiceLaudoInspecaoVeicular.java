/*
 * Service entry point that reads the inspection type, vehicle age and company from the request and
 * returns the days until expiry from the inspection utility, which is null when no configured age
 * range matches.
 */
package selverio.service.impl.laudos;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.TipoInspecao;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceLaudoInspecaoVeicular extends CoreService {

	public static final String BUSCAR_VENCIMENTOS_POR_IDADE_VEICULO = "buscarVencimentoPorIdadeVeiculo";

	public Object buscarVencimentoPorIdadeVeiculo(CoreRequestContext request) throws ExceptionService {
		TipoInspecao tipoInspecao = (TipoInspecao) request.getAttribute("tipoInspecao");
		Integer idade = (Integer) request.getAttribute("idade");
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		return new UtilLaudosInspecaoVeicular().findDiasVencimentoPorIdadeVeiculo(tipoInspecao, idade, empresa);
	}

}
