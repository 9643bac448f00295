/*
 * Collects card sales per card operator for a company and a date range from two sources, own
 * invoices and titles linked to NFC-e cash control or card settlement, and merges them into one
 * list with one entry per operator person id. getReg1600 then turns that list into 1600 records
 * and matching participant records. getReg1601 does the same for electronic-payment operations
 * supplied by the caller, adding a participant for both the institution and the intermediary when
 * present. The 1600 path expects the list from getDadosOperacoesVendasCartaoCreditoDebito, whose
 * two loaders fill one shared list in turn.
 */
package selverio.service.impl.spedfiscal.versao017.util.bloco1;

import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SpedFiscalOperacaoDebCred;
import selverio.model.vo.SpedFiscalOperacaoPagEletronico;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1601;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco1600 {

    /**
     * Both lists are built from the same operations in the same order, so each 1600 record has
     * exactly one participant record with the same person id.
     */
    public Bloco1 getReg1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(operacoes));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(operacoes));
        return bloco1;
    }

    /**
     * The invoice loader runs first and creates entries; the NFC-e loader then adds to any entry
     * whose operator already exists, so the result holds one entry per operator across both
     * sources.
     */
    public List<SpedFiscalOperacaoDebCred> getDadosOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp) {
        List<SpedFiscalOperacaoDebCred> lista = new ArrayList<SpedFiscalOperacaoDebCred>();
        getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        return lista;
    }

    /**
     * Sums the title values of the payment info, grouped by operator and card code, for
     * non-cancelled own invoices issued in the range, leaving out the three situation codes bound
     * below.
     */
    private void getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR, "
                + "i.tipoPagamentoNFe.codigo as TIPO_CARTAO "
                + "from NotaFiscalPropria n "
                + "inner join n.infPagamentoNfPropria i "
                + " inner join i.titulos t "
                + "  where "
                + "n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa  = :empresa "
                + " and (i.tipoPagamentoNFe.codigo = :tipoCartaoDebito or i.tipoPagamentoNFe.codigo = :tipoCartaoCredito) "
                + "and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
                + "group by t.pessoa.identificador, i.tipoPagamentoNFe.codigo");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Only the payment codes bound as debit ("04") and credit ("03") match; the loop below
        // treats "03" as credit and any other matched code as debit.
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List retorno = q.list();
        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Double valor = (Double) h.get("VALOR");
            String tipoCartao = (String) h.get("TIPO_CARTAO");
            // A linear search by operator id merges each row into an existing entry. For example,
            // if the invoices give operator 7 a credit of 100 and the NFC-e titles then give
            // operator 7 a credit of 50 and a debit of 30, the list ends with one entry for 7
            // holding credit 150 and debit 30.
            Boolean achou = false;
            for (SpedFiscalOperacaoDebCred op : lista) {
                if (ToolMethods.isEquals(op.getPessoaOperadoraDebCred().getIdentificador(), idPessoa)) {
                    if (ToolMethods.isEquals(tipoCartao, "03")) {
                        op.setValorTotalCredito(op.getValorTotalCredito() + valor);
                    } else {
                        op.setValorTotalDebito(op.getValorTotalDebito() + valor);
                    }
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                SpedFiscalOperacaoDebCred op = new SpedFiscalOperacaoDebCred();
                // A new entry loads the full Pessoa with its own query, because the participant
                // records read its address and complement later.
                op.setPessoaOperadoraDebCred(getPessoa(idPessoa));
                if (ToolMethods.isEquals(tipoCartao, "03")) {
                    op.setValorTotalCredito(valor);
                } else {
                    op.setValorTotalDebito(valor);
                }
                lista.add(op);
            }
        }
    }

    /**
     * Sums titles by operator and card code where the title is linked to NFC-e cash control or to
     * a card settlement; unlike the invoice query, it has no document situation filter.
     */
    private void getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR, "
                + "t.meioPagamento.tipoPagamentoNFe.codigo as TIPO_CARTAO "
                + "from Titulo t "
                + "  inner join t.meioPagamento m "
                + " where "
                + "t.dataEmissao between :dataIn and :dataFim "
                + "and t.empresa  = :empresa "
                + " and (t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoDebito or t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoCredito) "
                + "and (t.nfCeControleCaixa is not null or t.apuracaoTitulosCartaoDebCred is not null) "
                + "group by t.pessoa.identificador, t.meioPagamento.tipoPagamentoNFe.codigo");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("tipoCartaoDebito", "04");
        q.setString("tipoCartaoCredito", "03");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List retorno = q.list();
        for (Object obj : retorno) {

            HashMap h = (HashMap) obj;
            Long idPessoa = (Long) h.get("ID_PESSOA");
            Double valor = (Double) h.get("VALOR");
            String tipoCartao = (String) h.get("TIPO_CARTAO");
            Boolean achou = false;
            for (SpedFiscalOperacaoDebCred op : lista) {
                if (ToolMethods.isEquals(op.getPessoaOperadoraDebCred().getIdentificador(), idPessoa)) {
                    if (ToolMethods.isEquals(tipoCartao, "03")) {
                        op.setValorTotalCredito(op.getValorTotalCredito() + valor);
                    } else {
                        op.setValorTotalDebito(op.getValorTotalDebito() + valor);
                    }
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                SpedFiscalOperacaoDebCred op = new SpedFiscalOperacaoDebCred();
                op.setPessoaOperadoraDebCred(getPessoa(idPessoa));
                if (ToolMethods.isEquals(tipoCartao, "03")) {
                    op.setValorTotalCredito(valor);
                } else {
                    op.setValorTotalDebito(valor);
                }
                lista.add(op);
            }
        }
    }

    /**
     * uniqueResult gives null when no Pessoa has this id and throws if more than one matches.
     */
    private Pessoa getPessoa(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from Pessoa p where p.identificador = :idPessoa");
        q.setLong("idPessoa", idPessoa);
        return (Pessoa) q.uniqueResult();
    }

    /**
     * Builds one 1600 record per operation in list order, carrying the operator id and its two
     * totals.
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        List aux = new ArrayList();
        for (SpedFiscalOperacaoDebCred op : operacoes) {
            Reg1600 r = new Reg1600();
            r.setIdParticipante(op.getPessoaOperadoraDebCred().getIdentificador());
            r.setTotalCredito(op.getValorTotalCredito());
            r.setTotalDebito(op.getValorTotalDebito());
            aux.add(r);
        }
        return aux;
    }

    /**
     * Each operator must have an address with city, state and country, and a complement; the chain
     * of getters is followed with no null checks.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        List toRet = new ArrayList();
        for (SpedFiscalOperacaoDebCred op : operacoes) {
            Pessoa p = op.getPessoaOperadoraDebCred();
            Endereco e = p.getEndereco();
            Complemento c = p.getComplemento();
            Reg150 r = new Reg150();
            r.setBairro(e.getBairro());
            r.setCnpj(c.getCnpj());
            r.setCodPais(e.getCidade().getUf().getPais().getCodIbge());
            r.setCodigoMunicipio(e.getCidade().getCodIbge());
            r.setCodUf(e.getCidade().getUf().getCodIbge());
            r.setComplemento(e.getComplemento());
            r.setCpf(c.getCnpj());
            r.setEndereco(e.getLogradouro());
            r.setIdPessoa(p.getIdentificador());
            r.setInscricaoEstadual(c.getInscEst());
            r.setNomePessoa(p.getNome());
            r.setNumero(e.getNumero());
            r.setSuframa(c.getSuframa());
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Unlike getReg1600, the operations come straight from the caller; this class builds no query
     * for them.
     */
    public Bloco1 getReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1601(getOperacoesPagEletroncicoReg1601(operacoes));
        bloco1.setParticipantes(getParticipantesOperacoesPagEletroncicoReg1601(operacoes));
        return bloco1;
    }

    private List<Reg1601> getOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List aux = new ArrayList();
        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            Reg1601 r = new Reg1601();
            r.setIdParticipanteInstituicaoPagamento(op.getPessoaInstituicaoPagamento().getIdentificador());
            // The intermediary is optional, so its participant id is null when the operation has
            // none.
            r.setIdParticipanteIntermediador((op.getPessoaIntermediadorTransacao() != null) ? op.getPessoaIntermediadorTransacao().getIdentificador() : null);
            r.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos());
            r.setValorTotalIss(op.getValorTotalIss());
            r.setValorTotalOutros(op.getValorTotalOutros());
            aux.add(r);
        }
        return aux;
    }

    /**
     * Adds up to two participant records per operation, one for the institution and one for the
     * intermediary, each skipped when its person is null. The list has no duplicate check, so a
     * person that appears in several operations is added once for each time.
     */
    private List<Reg150> getParticipantesOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List toRet = new ArrayList();
        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
            {
                Pessoa p = op.getPessoaInstituicaoPagamento();
                if (p != null) {
                    Endereco e = p.getEndereco();
                    Complemento c = p.getComplemento();
                    Reg150 r = new Reg150();
                    r.setBairro(e.getBairro());
                    r.setCnpj(c.getCnpj());
                    r.setCodPais(e.getCidade().getUf().getPais().getCodIbge());
                    r.setCodigoMunicipio(e.getCidade().getCodIbge());
                    r.setCodUf(e.getCidade().getUf().getCodIbge());
                    r.setComplemento(e.getComplemento());
                    r.setCpf(c.getCnpj());
                    r.setEndereco(e.getLogradouro());
                    r.setIdPessoa(p.getIdentificador());
                    r.setInscricaoEstadual(c.getInscEst());
                    r.setNomePessoa(p.getNome());
                    r.setNumero(e.getNumero());
                    r.setSuframa(c.getSuframa());
                    toRet.add(r);
                }
            }
            {
                // Builds the intermediary's participant record with the same field mapping as the
                // institution block above.
                Pessoa p = op.getPessoaIntermediadorTransacao();
                if (p != null) {
                    Endereco e = p.getEndereco();
                    Complemento c = p.getComplemento();
                    Reg150 r = new Reg150();
                    r.setBairro(e.getBairro());
                    r.setCnpj(c.getCnpj());
                    r.setCodPais(e.getCidade().getUf().getPais().getCodIbge());
                    r.setCodigoMunicipio(e.getCidade().getCodIbge());
                    r.setCodUf(e.getCidade().getUf().getCodIbge());
                    r.setComplemento(e.getComplemento());
                    r.setCpf(c.getCnpj());
                    r.setEndereco(e.getLogradouro());
                    r.setIdPessoa(p.getIdentificador());
                    r.setInscricaoEstadual(c.getInscEst());
                    r.setNomePessoa(p.getNome());
                    r.setNumero(e.getNumero());
                    r.setSuframa(c.getSuframa());
                    toRet.add(r);
                }
            }

        }
        return toRet;
    }

}
