/*
 * Exposes the inspection-listing queries of UtilListagemInspecaoRealizadas to request callers.
 * Each method reads its filters from the request, namely a company, a scope and usually a date
 * range. It then delegates to a fresh helper instance, so no state is kept between calls, and
 * returns the result untyped as Object. Callers must store attributes under the upper-case keys
 * used here, except for findEscopo.
 */
package selverio.service.impl.inspecaoveicular.ordemservicoinspecao.listageminspecaorealizada;

import java.util.Date;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.Escopo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceListagemInspecaoRealizadas extends CoreService {

	/**
	 * Each constant's value matches the name of the method it labels; for example,
	 * FIND_OS_DESVINCULADA_LAUDO holds "findOSDesvinculadaLaudos".
	 */
	public static final String REALIZAR_BUSCA_ESCOPO = "realizarBuscaEscopo";
	public static final String BUSCAR_APROVADO_REPROVADO_CIPP = "buscarAprovadoReprovadoCipp";
	public static final String FIND_ESCOPO = "findEscopo";
	public static final String FIND_OS_SEM_RNC = "findOSSemRnc";
	public static final String FIND_OS_COM_RNC = "findOSComRnc";
	public static final String FIND_TIPO_DE_INSPECAO = "findTipoDeInspecao";
	public static final String BUSCAR_APROVADO_REPROVADO = "buscarAprovadoReprovado";
	public static final String FIND_OS_DESVINCULADA_LAUDO = "findOSDesvinculadaLaudos";

	/**
	 * Reads the date range, scope and company, then passes them to the listing generator in the
	 * order scope, company, start, end.
	 */
	public Object realizarBuscaEscopo(CoreRequestContext r) throws ExceptionService {
		final Date dataInicial = (Date) r.getAttribute("DATA_INICIAL");
		final Date dataFinal = (Date) r.getAttribute("DATA_FINAL");
		final Escopo escopo = (Escopo) r.getAttribute("ESCOPO");
		final Empresa empresa = (Empresa) r.getAttribute("EMPRESA");
		return new UtilListagemInspecaoRealizadas().gerarListagemInspecaoRealizadas(escopo, empresa, dataInicial, dataFinal);
	}

	public Object buscarAprovadoReprovadoCipp(CoreRequestContext r) throws ExceptionService {
		final Date dataInicial = (Date) r.getAttribute("DATA_INICIAL");
		final Date dataFinal = (Date) r.getAttribute("DATA_FINAL");
		final Escopo escopo = (Escopo) r.getAttribute("ESCOPO");
		final Empresa empresa = (Empresa) r.getAttribute("EMPRESA");
		return new UtilListagemInspecaoRealizadas().gerarbuscarAprovadoReprovadoCipp(escopo, empresa, dataInicial, dataFinal);
	}

	public Object findEscopo(CoreRequestContext r) throws ExceptionService {
		// This method alone reads the company under the lower-case key "empresa", so a value
		// stored only under "EMPRESA" is not read here.
		final Empresa empresa = (Empresa) r.getAttribute("empresa");
		return new UtilListagemInspecaoRealizadas().carregaEscopoEmpresa(empresa);
	}

	public Object findOSSemRnc(CoreRequestContext r) throws ExceptionService {
		final Date dataInicial = (Date) r.getAttribute("DATA_INICIAL");
		final Date dataFinal = (Date) r.getAttribute("DATA_FINAL");
		final Empresa empresa = (Empresa) r.getAttribute("EMPRESA");
		final Escopo escopo = (Escopo) r.getAttribute("ESCOPO");
		// Unlike the scope-first calls, both non-conformity checks take company, dates and then
		// scope, so argument order must follow each helper's signature.
		return new UtilListagemInspecaoRealizadas().verificaOSSemNaoConformidade(empresa, dataInicial, dataFinal, escopo);
	}

	public Object findOSComRnc(CoreRequestContext r) throws ExceptionService {
		final Date dataInicial = (Date) r.getAttribute("DATA_INICIAL");
		final Date dataFinal = (Date) r.getAttribute("DATA_FINAL");
		final Empresa empresa = (Empresa) r.getAttribute("EMPRESA");
		final Escopo escopo = (Escopo) r.getAttribute("ESCOPO");
		return new UtilListagemInspecaoRealizadas().verificaOSComNaoConformidade(empresa, dataInicial, dataFinal, escopo);
	}

	public Object findTipoDeInspecao(CoreRequestContext r) throws ExceptionService {
		final Empresa empresa = (Empresa) r.getAttribute("EMPRESA");
		final Escopo escopo = (Escopo) r.getAttribute("ESCOPO");
		// Only company and scope are passed, because no date range applies to the inspection-type
		// lookup.
		return new UtilListagemInspecaoRealizadas().buscarTipoInspecao(empresa, escopo);
	}

	public Object buscarAprovadoReprovado(CoreRequestContext r) throws ExceptionService {
		final Date dataInicial = (Date) r.getAttribute("DATA_INICIAL");
		final Date dataFinal = (Date) r.getAttribute("DATA_FINAL");
		final Escopo escopo = (Escopo) r.getAttribute("ESCOPO");
		final Empresa empresa = (Empresa) r.getAttribute("EMPRESA");
		// Takes the same inputs as buscarAprovadoReprovadoCipp but calls a different helper,
		// gerarbuscarAprovadoReprovado.
		return new UtilListagemInspecaoRealizadas().gerarbuscarAprovadoReprovado(escopo, empresa, dataInicial, dataFinal);
	}

	public Object findOSDesvinculadaLaudos(CoreRequestContext r) throws ExceptionService {
		final Date dataInicial = (Date) r.getAttribute("DATA_INICIAL");
		final Date dataFinal = (Date) r.getAttribute("DATA_FINAL");
		final Escopo escopo = (Escopo) r.getAttribute("ESCOPO");
		final Empresa empresa = (Empresa) r.getAttribute("EMPRESA");
		// Uses the same scope-first argument order as the listing and approval calls.
		return new UtilListagemInspecaoRealizadas().pesquisarOSDesvinculadaTodosLaudos(escopo, empresa, dataInicial, dataFinal);
	}
}
