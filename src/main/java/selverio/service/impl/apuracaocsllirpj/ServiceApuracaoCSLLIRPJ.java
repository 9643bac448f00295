/*
 * Reads the calculation inputs from the request context and hands them to one of the CSLL/IRPJ
 * helper classes, which build the actual calculation objects. calcularApuracaoCSLLIRPJ picks a
 * helper by comparing periodicity, regime and real-profit type with enum values, while the two
 * other methods always use UtilApuracaoCSLLIRPJRealTrimestral. Each call creates a fresh helper,
 * and the class keeps no state between requests.
 */
package selverio.service.impl.apuracaocsllirpj;

import com.touchcomp.basementor.constants.enums.dctf.EnumConstPeriodicidadeDCTF;
import com.touchcomp.basementor.constants.enums.dctf.EnumConstTipoApuracaoLucroRealDCTF;
import com.touchcomp.basementor.constants.enums.dctf.EnumConstTipoRegimeApurDCTF;
import selverio.model.vo.Empresa;
import selverio.model.vo.EncerramentoContabil;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ParametrizacaoEcf;
import com.touchcomp.basementorexceptions.exceptions.impl.indiceeconomico.ExceptionIndiceEconomico;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceApuracaoCSLLIRPJ extends CoreService {

    /**
     * Each constant's value is exactly the name of one public method of this class, so a rename
     * must change both together.
     */
    public static final String CALCULAR_APURACAO_CSLL_IRPJ = "calcularApuracaoCSLLIRPJ";
    public static final String CALCULAR_APURACAO_CSLL_REAL = "calcularApuracaoCSLLReal";
    public static final String CALCULAR_APURACAO_IRPJ_REAL = "calcularApuracaoIrpjReal";

    public Object calcularApuracaoCSLLIRPJ(final CoreRequestContext context) throws ExceptionService {

        // Every attribute is cast on read, so an attribute stored with another type throws
        // ClassCastException here, before any calculation starts.
        Date dataInicial = (Date) context.getAttribute("dataInicial");
        Date dataFinal = (Date) context.getAttribute("dataFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) context.getAttribute("grupoEmpresa");
        Short tipoApuracao = (Short) context.getAttribute("tipoApuracao");
        Short tipoRegime = (Short) context.getAttribute("tipoRegime");
        Short tipoApuracaoReal = (Short) context.getAttribute("tipoApuracaoReal");
        Short abaterIpi = (Short) context.getAttribute("abaterIPI");
        Short abaterIcmsST = (Short) context.getAttribute("abaterIcmsST");
        Short calcularValorRetidoFonte = (Short) context.getAttribute("calcularValorRetidoFonte");
        EncerramentoContabil encerramentoContabil = (EncerramentoContabil) context.getAttribute("encerramentoContabil");
        // The key "parametrizacaoEcf" is read here as a list, but the two other methods read it as
        // a single ParametrizacaoEcf, so callers must store the form that the invoked method
        // expects.
        List<ParametrizacaoEcf> listParametrizacaoEcf = (List<ParametrizacaoEcf>) context.getAttribute("parametrizacaoEcf");
        Empresa empresa = (Empresa) context.getAttribute("empresa");
        Date vigenciaExcedenteCSLL = (Date) context.getAttribute("vigenciaExcedenteCSLL");
        Date vigenciaExcedenteIRPJ = (Date) context.getAttribute("vigenciaExcedenteIRPJ");

        // The first branch runs only when all three values match TRIMESTRAL, LUCRO_REAL and REAL.
        // It is the only path that passes the closing and the ECF list; for example, a quarterly
        // LUCRO_REAL request with another tipoApuracaoReal falls through to the last branch.
        if ((ToolMethods.isEquals(tipoApuracao, EnumConstPeriodicidadeDCTF.TRIMESTRAL.getValue())) && (ToolMethods.isEquals(tipoRegime, EnumConstTipoRegimeApurDCTF.LUCRO_REAL.getValue())) && (ToolMethods.isEquals(tipoApuracaoReal, EnumConstTipoApuracaoLucroRealDCTF.REAL.getValue()))) {
            return new UtilApuracaoCSLLIRPJReal().calcularApuracaoCSLLIRPJReal(dataInicial,
                    dataFinal,
                    grupoEmpresa,
                    tipoApuracao,
                    abaterIpi,
                    abaterIcmsST,
                    calcularValorRetidoFonte,
                    tipoApuracaoReal,
                    encerramentoContabil,
                    listParametrizacaoEcf);
        } else if (tipoRegime != null && tipoRegime.equals(EnumConstTipoRegimeApurDCTF.LUCRO_PRESUMIDO.getValue())) {
            // The presumido path ignores tipoApuracaoReal and instead uses empresa and the two
            // excess-validity dates.
            return new UtilApuracaoCSLLIRPJPresumido().calcularApuracaoCSLLIRPJPresumido(dataInicial, dataFinal, grupoEmpresa, tipoApuracao, abaterIpi, abaterIcmsST, calcularValorRetidoFonte, tipoRegime, empresa, vigenciaExcedenteCSLL, vigenciaExcedenteIRPJ);
        } else {
            // Every other combination ends here, including a null regime, with the shorter
            // overload that receives no closing or ECF data.
            return new UtilApuracaoCSLLIRPJReal().calcularApuracaoCSLLIRPJReal(dataInicial, dataFinal, grupoEmpresa, tipoApuracao, abaterIpi, abaterIcmsST, calcularValorRetidoFonte, tipoApuracaoReal);
        }

    }

    /**
     * Builds the quarterly CSLL calculation from a single ECF parametrization; index errors reach
     * the caller as ExceptionIndiceEconomico.
     */
    public Object calcularApuracaoCSLLReal(final CoreRequestContext context) throws ExceptionIndiceEconomico {
        Date dataInicial = (Date) context.getAttribute("dataInicial");
        Date dataFinal = (Date) context.getAttribute("dataFinal");
        Empresa empresa = (Empresa) context.getAttribute("empresa");
        ParametrizacaoEcf parametrizacaoEcf = (ParametrizacaoEcf) context.getAttribute("parametrizacaoEcf");
        return new UtilApuracaoCSLLIRPJRealTrimestral().criarApuracaoCSLLReal(dataInicial, dataFinal, empresa, parametrizacaoEcf);
    }

    public Object calcularApuracaoIrpjReal(final CoreRequestContext context) throws ExceptionIndiceEconomico {
        Date dataInicial = (Date) context.getAttribute("dataInicial");
        Date dataFinal = (Date) context.getAttribute("dataFinal");
        Empresa empresa = (Empresa) context.getAttribute("empresa");
        ParametrizacaoEcf parametrizacaoEcf = (ParametrizacaoEcf) context.getAttribute("parametrizacaoEcf");
        return new UtilApuracaoCSLLIRPJRealTrimestral().criarApuracaoIRPJReal(dataInicial, dataFinal, empresa, parametrizacaoEcf);
    }
}
