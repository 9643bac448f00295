/*
 * Checks a termination record before its eSocial S-2299 event and collects every problem as a
 * newline-ended message in one string, where an empty string means no check failed. The record's
 * termination type, employee and rubric list are read in turn.
 */
package selverio.utilities.impl.rh.qualificacaocadastral.saneamentodadoscolaborador;

import com.touchcomp.basementor.constants.ConstantsESocial;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.Recisao;
import selverio.model.vo.Rubricas2299;
import selverio.model.vo.TipoCalculoEvento;
import com.touchcomp.basementorlogger.TLogger;

public class UtilitySaneamentoDesligamento {

    private static final TLogger logger = TLogger.get(UtilitySaneamentoDesligamento.class);

    /**
     * Messages come out in a fixed order: termination reason, tax allocation, one per unsent
     * rubric, then exposure grade.
     */
    public static String isValidRegistroEventoS2299(Recisao vo, EmpresaRh empresaRh) {
        String ocorrencia = "";
        if(vo.getCadastroRecisao().getEsocMotivoDesligamento() == null) {
            ocorrencia += "Informe o Motivo do Desligamento do eSocial no Tipo de Rescisao (recurso 814)\n";
        }
        if(vo.getColaborador().getLotacaoTributaria() == null) {
            ocorrencia += "Informe a Lotação Tributaria no cadastro do Colaborador\n";
        }
        // A rubric whose calculation type has no pre-events is reported as not sent.
        for(Rubricas2299 rubrica: vo.getRubricas()) {
            TipoCalculoEvento tp = rubrica.getTipoCalculo();
            boolean enviada = false;
            System.out.println(tp.getEvento().getDescricao());
            for(EsocPreEvento e: tp.getPreEventosEsocial()) {
                // Pre-events with no linked eSocial event are skipped. For example, pre-events [no
                // event, successful event] mark the rubric as sent.
                if((e.getEsocEvento() != null) && (e.getEsocEvento().getStatus().equals(ConstantsESocial.STATUS_SUCESSO))) {
                    enviada = true;
                    break;
                }
            }
            if(!enviada) {
                ocorrencia += "Rubrica: " + tp.getEvento().getCodigo() + " - " + tp.getEvento().toString() + " não enviada  \n";
            }
        }
        if(vo.getColaborador().getGrauExposicao() == null) {
            ocorrencia += "Informe o Grau de Exposicao no cadastro do Colaborador: " + vo.getColaborador().toString() + "\n";
        }
        return ocorrencia;
    }

}
