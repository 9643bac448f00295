/*
 * Totals card sales per card operator for a company and period, then turns those totals into
 * Reg1600 records and Reg150 participant records; it does the same for electronic payment
 * operations with Reg1601. Callers first get the operation list from
 * getDadosOperacoesVendasCartaoCreditoDebito and then pass it to getReg1600, while getReg1601
 * takes a list it is given. Two queries, over own invoices and over NFC-e or settlement titles,
 * add into one shared list that is merged by operator identifier. Each operator therefore ends up
 * with a single entry holding both its credit and debit totals.
 */
package selverio.service.impl.spedfiscal.versao020.util.bloco1;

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
     * Both lists are built from the same operations in the same order, so the Nth Reg1600 and the
     * Nth participant describe the same operator.
     */
    public Bloco1 getReg1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(operacoes));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(operacoes));
        return bloco1;
    }

    /**
     * The invoice query runs first and creates entries; the NFC-e query then adds to those entries
     * or appends new ones. Swapping the order changes only the list order, not the totals.
     */
    public List<SpedFiscalOperacaoDebCred> getDadosOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp) {
        List<SpedFiscalOperacaoDebCred> lista = new ArrayList();
        getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        return lista;
    }

    /**
     * Sums title values from the company's own invoices issued in the period (between is inclusive
     * at both ends). Rows are grouped by operator and payment type, keeping only the two card
     * codes and skipping invoices whose status code is one of the three excluded values bound
     * below.
     */
    private void getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR, "
                + " i.tipoPagamentoNFe.codigo as TIPO_CARTAO "
                + " from NotaFiscalPropria n inner join n.infPagamentoNfPropria i "
                + " inner join i.titulos t "
                + "  where "
                + "n.dataEmissaoNota between :dataIn and :dataFim and "
                + "n.empresa  = :empresa  and "
                + "(i.tipoPagamentoNFe.codigo = :tipoCartaoDebito or i.tipoPagamentoNFe.codigo = :tipoCartaoCredito) and "
                + "(n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
                + "group by  t.pessoa.identificador, "
                + "i.tipoPagamentoNFe.codigo"
        );
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The code "03" is bound both as the credit payment type and as one excluded status, but
        // it is compared against different fields, so the two uses do not affect each other.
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
            // Each grouped row is matched against lista by a linear search on the operator
            // identifier. For example, if operator 7 returns a credit row of 100 and a debit row
            // of 40, the first row creates an entry with credit 100 and the second row finds it
            // and sets debit to 40.
            Boolean achou = false;
            for (SpedFiscalOperacaoDebCred op : lista) {
                if (ToolMethods.isEquals(op.getPessoaOperadoraDebCred().getIdentificador(), idPessoa)) {
                    // Any type other than "03" is added as debit; the query returns only "03" or
                    // "04", so this branch means debit.
                    if (ToolMethods.isEquals(tipoCartao, "03")) {
                        op.setValorTotalCredito(op.getValorTotalCredito() + valor);
                    } else {
                        op.setValorTotalDebito(op.getValorTotalDebito() + valor);
                    }
                    achou = true;
                    break;
                }
            }

            if (achou == false) {
                SpedFiscalOperacaoDebCred op = new SpedFiscalOperacaoDebCred();
                // The operator is loaded only when it is first seen, which costs one query per new
                // operator.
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
     * Sums titles issued in the period that are linked to an NFC-e cash control or to a card
     * settlement, grouped by operator and payment type as above. The results go into the same
     * list, so if the invoices already gave operator 7 a credit of 100, an NFC-e credit of 50
     * brings it to 150.
     */
    private void getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR, "
                + " t.meioPagamento.tipoPagamentoNFe.codigo as TIPO_CARTAO "
                + " from Titulo t  "
                + " inner join t.meioPagamento m "
                + " where "
                + " t.dataEmissao between :dataIn and :dataFim and "
                + " t.empresa  = :empresa  and "
                + " (t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoDebito or t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoCredito) and "
                + " (t.nfCeControleCaixa is not null or t.apuracaoTitulosCartaoDebCred is not null) "
                + "group by "
                + " t.pessoa.identificador, "
                + " t.meioPagamento.tipoPagamentoNFe.codigo"
        );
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

            if (achou == false) {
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
     * Loads a Pessoa by identifier; uniqueResult gives null when no row matches.
     */
    private Pessoa getPessoa(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from Pessoa p where p.identificador = :idPessoa");
        q.setLong("idPessoa", idPessoa);
        return (Pessoa) q.uniqueResult();
    }

    /**
     * Builds one Reg1600 per operation in list order, copying the totals as they stand, with no
     * filtering of zero or missing values.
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
     * Builds one participant per operation from the operator's address and complement. The
     * operator, its address, its complement and the chain from city to state to country must all
     * be set, because none of them is checked for null.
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
     * Follows the same pattern as getReg1600 for electronic payment operations: the records and
     * their participants are built from the given list.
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
            // The intermediary is optional and gives a null identifier when it is absent, while
            // the payment institution is read without a check.
            r.setIdParticipanteIntermediador(op.getPessoaIntermediadorTransacao() != null ? op.getPessoaIntermediadorTransacao().getIdentificador() : null);
            r.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos());
            r.setValorTotalIss(op.getValorTotalIss());
            r.setValorTotalOutros(op.getValorTotalOutros());

            aux.add(r);
        }
        return aux;
    }

    /**
     * Gives up to two participants per operation: the institution first, then the intermediary
     * when there is one. A person that appears in several operations is added once for each of
     * them, since there is no de-duplication.
     */
    private List<Reg150> getParticipantesOperacoesPagEletroncicoReg1601(List<SpedFiscalOperacaoPagEletronico> operacoes) {
        List toRet = new ArrayList();

        for (SpedFiscalOperacaoPagEletronico op : operacoes) {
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

            // The variable p is reused so the intermediary goes through the same mapping as the
            // institution.
            p = op.getPessoaIntermediadorTransacao();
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
        return toRet;
    }
}
