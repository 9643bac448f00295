/*
 * For each cooperative member item whose distribution value is above zero after rounding to two
 * decimals, creates one payable title for the member's person. Dates, account plan, wallet,
 * document type, managerial plan and cost center come from the distribution header. The title's
 * value is the item's distribution value. Each title gets one managerial debit entry and then
 * becomes the item's only title.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.DistribuicaoSobraCooperado;
import selverio.model.vo.ItemDistribuicaoSobraCooperado;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;

import java.util.Date;

class AuxTitulosDistribuicaoSobraCooperado {

    public void criarTitulos(DistribuicaoSobraCooperado vo, OpcoesFinanceiras op) throws ExceptionGeracaoTitulos {

        for (ItemDistribuicaoSobraCooperado item : vo.getItensDistribuicaoSobraCooperado()) {
            // Rounding to two places means a value such as 0.004 counts as zero and is skipped.
            // Skipped items keep whatever titles they already had.
            if (ToolFormatter.arrredondarNumero(item.getValorDistribuicao(), 2) > 0) {
                Pessoa pessoa = item.getCooperado().getCliente().getPessoa();
                ClassificacaoClientes classificacao = item.getCooperado().getCliente().getClassificacaoClientes();

                // When the client has no classification, the default from the financial options is
                // used.
                if (classificacao == null) {
                    classificacao = op.getClassificacaoClientes();
                }

                String observacao = "";
                // The header's title observation is used when it is non-empty. The managerial
                // entry below takes vo.getObservacao(), which is a separate field.
                if (vo.getObsTitulo() != null && !vo.getObsTitulo().isEmpty()) {
                    observacao = vo.getObsTitulo();
                } else {
                    observacao = "Titulo referente a distribuição de sobras de cooperado";
                }

                Short nrParcela = 1;

                Titulo t = new Titulo();
                t.setDataCadastro(new Date());
                t.setDataEmissao(vo.getDataEmissao());
                t.setDataCompetencia(vo.getDataCompetencia());
                t.setDataEntradaSaida(t.getDataCompetencia());
                t.setDataVencimento(vo.getDataVencimento());
                t.setDataVencimentoBase(t.getDataVencimento());
                t.setDataLimiteDesconto(vo.getDataLimiteDesconto());
                t.setAntecipado(EnumConstantsMentorSimNao.NAO.getValue());
                t.setEmpresa(vo.getEmpresa());
                t.setObservacao(observacao);
                // pagRec 0 marks the title as payable, and the entry below is a debit.
                t.setPagRec((short) 0);
                t.setCarteiraCobranca(vo.getCarteiraCobranca());
                t.setProvisao((short) 1);
                t.setPessoa(pessoa);
                t.setClassificacaoPessoa(classificacao);
                t.setPlanoConta(vo.getPlanoConta());
                t.setValor(item.getValorDistribuicao());
                t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
                t.setTipoDoc(vo.getTipoDoc());
                t.setLancContAdicDocFinanc(vo.getLancContAdicDocFinanc());
                t.setNumParcTituloEstnota(nrParcela);
                t.setNumeroParcelas(nrParcela);
                t.setDescontoFinanceiro(0.0);
                t.setVrJurosDia(0.0);
                t.setValorJurosEmbutido(0.0);
                t.setItemDistribuicaoSobraCooperado(item);

                // The entry runs from the competence date to the due date, passes the title's
                // provision flag (1), and carries the title's full value and the header's cost
                // center.
                LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null,
                        t.getDataCompetencia(), t.getDataVencimento(), EnumLancamentoCTBGerencial.DEBITO.getValue(), t.getEmpresa(),
                        EnumConstantsMentorSimNao.NAO.getValue(), vo.getObservacao(), vo.getPlanoContaGerencial(), t.getProvisao(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), vo.getCentroCusto(), t.getValor(), null);

                t.getLancCtbGerencial().add(l);

                // Clearing the list before adding means a repeated run replaces the item's title
                // instead of piling up duplicates.
                item.getTitulos().clear();
                item.getTitulos().add(t);
            }
        }
    }
}
