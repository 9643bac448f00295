/*
 * Gathers card sales per card operator for block 1 and turns them, along with electronic payment
 * operations supplied by the caller, into register objects plus participant records.
 * getDadosOperacoesVendasCartaoCreditoDebito has to run first: it queries invoice payment titles,
 * then cash-control or card-settlement titles, and merges both into one SpedFiscalOperacaoDebCred
 * per person with separate credit and debit totals. getReg1600 then maps that list to Reg1600
 * entries and Reg150 participants, and getReg1601 does the same with Reg1601 for
 * SpedFiscalOperacaoPagEletronico entries. Database work goes through the session from CoreBdUtil,
 * while the mapping methods only read the objects they are given.
 */
package selverio.service.impl.spedfiscal.versao018.util.bloco1;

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
     * Both lists come from the same operations in the same order, one Reg1600 and one Reg150 per
     * operation.
     */
    public Bloco1 getReg1600(List<SpedFiscalOperacaoDebCred> operacoes) {
        Bloco1 bloco1 = new Bloco1();

        bloco1.setReg1600(getVendasCartaoCredDebReg1600(operacoes));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(operacoes));

        return bloco1;
    }

    /**
     * The invoice query runs first and creates entries. The title query then adds to the entries
     * of matching persons or appends new ones, so a person found in both sources ends up with one
     * entry whose totals add up both. If neither query returns rows, the list stays empty.
     */
    public List<SpedFiscalOperacaoDebCred> getDadosOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp) {
        List<SpedFiscalOperacaoDebCred> lista = new ArrayList<>();

        getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);
        getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(dataIn, dataFim, emp, lista);

        return lista;
    }

    private void getDadosNotaFiscalPropriaOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Sums title values per person and payment type for the company's own invoices issued
        // between dataIn and dataFim, both ends included. Only payment types with one of the two
        // card codes count, and documents with any of the three excluded situation codes are left
        // out. Grouping by person and type gives up to two rows per person, one for each card
        // code.
        Query q = s.createQuery(
                "select t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR,"
                + " i.tipoPagamentoNFe.codigo as TIPO_CARTAO"
                + " from NotaFiscalPropria n"
                + " inner join n.infPagamentoNfPropria i "
                + " inner join i.titulos t "
                + "  where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa  = :empresa "
                + " and (i.tipoPagamentoNFe.codigo = :tipoCartaoDebito or i.tipoPagamentoNFe.codigo = :tipoCartaoCredito)"
                + " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)"
                + " group by t.pessoa.identificador, i.tipoPagamentoNFe.codigo");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Credit and debit are told apart only by these codes: the branches below treat code 03 as
        // credit and every other returned code as debit.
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

            // Looks for an entry that already holds this person by identifier and adds the row's
            // sum to its credit or debit total; the first match wins. For example, rows (person 7,
            // 03, 100) and (person 7, 04, 40) give one entry with credit 100 and debit 40.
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
            // A person not yet listed gets a new entry loaded by getPessoa, and only the total
            // that matches this row's code is set.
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

    private void getDadosControleCaixaNFCeOperacoesVendasCartaoCreditoDebito(Date dataIn, Date dataFim, Empresa emp, List<SpedFiscalOperacaoDebCred> lista) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Second source: titles issued between dataIn and dataFim that have a card payment type
        // and have nfCeControleCaixa or apuracaoTitulosCartaoDebCred set, grouped the same way as
        // the invoice query. Its rows merge into the entries the invoice query left, so a further
        // row (person 7, 03, 25) raises that person's credit from 100 to 125.
        Query q = s.createQuery(
                "select t.pessoa.identificador as ID_PESSOA, "
                + " sum(t.valor) as VALOR,"
                + " t.meioPagamento.tipoPagamentoNFe.codigo as TIPO_CARTAO "
                + " from Titulo t "
                + "  inner join t.meioPagamento m"
                + " where t.dataEmissao between :dataIn and :dataFim and t.empresa  = :empresa "
                + " and (t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoDebito or t.meioPagamento.tipoPagamentoNFe.codigo = :tipoCartaoCredito)"
                + " and (t.nfCeControleCaixa is not null or t.apuracaoTitulosCartaoDebCred is not null)"
                + " group by t.pessoa.identificador, t.meioPagamento.tipoPagamentoNFe.codigo");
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
     * Loads the full person by identifier; uniqueResult gives null when no row matches and throws
     * if more than one row does.
     */
    private Pessoa getPessoa(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "from Pessoa p"
                + " where p.identificador = :idPessoa"
        );
        q.setLong("idPessoa", idPessoa);
        return (Pessoa) q.uniqueResult();
    }

    /**
     * Copies each operation's person identifier and both totals into a Reg1600, keeping the input
     * order.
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
     * Builds a participant from each operation's person, address and complement. Nothing here is
     * checked for null, so every operation must have a person with an address, a complement and a
     * city linked to a state and country. Duplicates are not removed.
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
            // The country, state and municipality codes are all IBGE codes reached through the
            // address's city.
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
     * Follows the same pattern as getReg1600 for electronic payment operations; the caller
     * supplies the list, and nothing is queried here.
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
            // The payment institution has to be present, since its identifier is read without a
            // check; the intermediary is optional and gives a null identifier when it is absent.
            r.setIdParticipanteInstituicaoPagamento(op.getPessoaInstituicaoPagamento().getIdentificador());
            r.setIdParticipanteIntermediador(op.getPessoaIntermediadorTransacao() != null
                    ? op.getPessoaIntermediadorTransacao().getIdentificador()
                    : null);
            r.setValorTotalVendaPrestacaoServicos(op.getValorTotalVendaPrestacaoServicos());
            r.setValorTotalIss(op.getValorTotalIss());
            r.setValorTotalOutros(op.getValorTotalOutros());
            aux.add(r);
        }

        return aux;
    }

    /**
     * Adds a participant for the payment institution and another for the intermediary of each
     * operation, each only when present. One operation therefore yields zero, one or two Reg150
     * entries, and a person shared by several operations appears once for each occurrence.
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

            // p is reused for the intermediary, and the block below repeats the institution's
            // field mapping.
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
