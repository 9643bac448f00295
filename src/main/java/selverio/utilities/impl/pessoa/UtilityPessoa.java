/*
 * Turns person-type codes from EnumConstPessoa into display labels and builds the list of
 * selectable types, each paired with the DAO that CoreDAOFactory returns for it. It also picks a
 * person's e-mails that are flagged both active and for relationship mailing. TipoPessoa holds one
 * type's code, DAO and label, and its toString returns the label so the object can be shown
 * directly. The labels are constant fields, so no state changes across calls.
 */
package selverio.utilities.impl.pessoa;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.EmailEnviadoRelPessoa;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Pessoa;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;

public class UtilityPessoa {

    /**
     * getDescricaoPessoa and getTipoPessoas share these labels so both show the same text. The
     * financial-institution and taker/provider entries in getTipoPessoas use their own literals
     * instead.
     */
    private final String DESC_CLIENTE = "Cliente";
    private final String DESC_FORNECEDOR = "Fornecedor";
    private final String DESC_TRANSPORTADOR = "Transportador";
    private final String DESC_EMPRESA = "Empresa";
    private final String DESC_REPRESENTANTE = "Representante";
    private final String DESC_OUTRO_DEVEDOR = "Outro Devedor";
    private final String DESC_OUTRO_CREDOR = "Outro Credor";
    private final String DESC_INSTITUICAO = "Instituição Financeira";
    private final String DESC_PESSOA = "Pessoa";
    private final String DESC_COLABORADOR = "Colaborador";

    /**
     * Each EmailPessoa whose ativo and enviarDadosRelacionamento are both 1 becomes a new
     * EmailEnviadoRelPessoa carrying only the address. When nothing qualifies the list is empty,
     * not null. There is no null check on pessoa here, unlike getPrimeiroEmailsAtivosEnviarRel.
     */
    public List getEmailsAtivosEnviarRel(Pessoa pessoa) {
        List ret = new ArrayList();
        for (EmailPessoa e : pessoa.getComplemento().getEmails()) {
            if (e.getAtivo() == (short) 1 && e.getEnviarDadosRelacionamento() == (short) 1) {
                EmailEnviadoRelPessoa em = new EmailEnviadoRelPessoa();
                em.setEmail(e.getEmail());

                ret.add(em);
            }
        }
        return ret;
    }

    /**
     * Returns the first qualifying e-mail in list order, or null when pessoa is null or nothing
     * qualifies. A null ativo flag is skipped rather than compared.
     */
    public EmailPessoa getPrimeiroEmailsAtivosEnviarRel(Pessoa pessoa) {
        if (pessoa == null) {
            return null;
        }

        for (EmailPessoa e : pessoa.getComplemento().getEmails()) {
            if (e.getAtivo() != null && e.getAtivo() == (short) 1 && e.getEnviarDadosRelacionamento() == (short) 1) {
                return e;
            }
        }
        return null;
    }

    /**
     * The code is tested against each enum id in turn and the first match wins. Codes with no
     * branch, such as TOMADOR_PRESTADOR_RPS, get an empty string.
     */
    public String getDescricaoPessoa(short tipoPessoa) {
        if (tipoPessoa == EnumConstPessoa.CLIENTE.getEnumId()) {
            return DESC_CLIENTE;
        }
        if (tipoPessoa == EnumConstPessoa.REPRESENTANTE.getEnumId()) {
            return DESC_REPRESENTANTE;
        }
        if (tipoPessoa == EnumConstPessoa.EMPRESA.getEnumId()) {
            return DESC_EMPRESA;
        }
        if (tipoPessoa == EnumConstPessoa.FORNECEDOR.getEnumId()) {
            return DESC_FORNECEDOR;
        }
        if (tipoPessoa == EnumConstPessoa.AGENCIA_VALOR.getEnumId()) {
            return DESC_INSTITUICAO;
        }
        if (tipoPessoa == EnumConstPessoa.OUTRO_CREDOR.getEnumId()) {
            return DESC_OUTRO_CREDOR;
        }
        if (tipoPessoa == EnumConstPessoa.OUTRO_DEVEDOR.getEnumId()) {
            return DESC_OUTRO_DEVEDOR;
        }
        if (tipoPessoa == EnumConstPessoa.TRANSPORTADOR.getEnumId()) {
            return DESC_TRANSPORTADOR;
        }
        if (tipoPessoa == EnumConstPessoa.PESSOA.getEnumId()) {
            return DESC_PESSOA;
        }
        if (tipoPessoa == EnumConstPessoa.COLABORADOR.getEnumId()) {
            return DESC_COLABORADOR;
        }
        return "";
    }

    /**
     * Builds nine entries in a fixed insertion order, which is the order callers receive.
     * OUTRO_CREDOR and OUTRO_DEVEDOR have labels in getDescricaoPessoa but no entry here.
     * AGENCIA_VALOR is labelled "Agencia de Valor" here but "Instituição Financeira" in
     * getDescricaoPessoa. DAOs are looked up from the factory singleton on every call.
     */
    public List getTipoPessoas() {
        List aux = new ArrayList();
        //Cliente
        TipoPessoa t = new TipoPessoa(EnumConstPessoa.CLIENTE.getEnumId(), CoreDAOFactory.getInstance().getDAOCliente(), DESC_CLIENTE);
        aux.add(t);
        //Fornecedor
        TipoPessoa c = new TipoPessoa(EnumConstPessoa.FORNECEDOR.getEnumId(), CoreDAOFactory.getInstance().getDAOFornecedor(), DESC_FORNECEDOR);
        aux.add(c);
        //Representante
        TipoPessoa r = new TipoPessoa(EnumConstPessoa.REPRESENTANTE.getEnumId(), CoreDAOFactory.getInstance().getDAORepresentante(), DESC_REPRESENTANTE);
        aux.add(r);
        //Transportador
        TipoPessoa tr = new TipoPessoa(EnumConstPessoa.TRANSPORTADOR.getEnumId(), CoreDAOFactory.getInstance().getDAOTransportador(), DESC_TRANSPORTADOR);
        aux.add(tr);
        //Empresa
        TipoPessoa e = new TipoPessoa(EnumConstPessoa.EMPRESA.getEnumId(), CoreDAOFactory.getInstance().getDAOEmpresa(), DESC_EMPRESA);
        aux.add(e);
        //Instituição Financeira
        TipoPessoa i = new TipoPessoa(EnumConstPessoa.AGENCIA_VALOR.getEnumId(), CoreDAOFactory.getInstance().getDAOContaValores(), "Agencia de Valor");
        aux.add(i);
        //Pessoas
        TipoPessoa te = new TipoPessoa(EnumConstPessoa.PESSOA.getEnumId(), CoreDAOFactory.getInstance().getDAOPessoa(), DESC_PESSOA);
        aux.add(te);
        //Colaboradores
        TipoPessoa col = new TipoPessoa(EnumConstPessoa.COLABORADOR.getEnumId(), CoreDAOFactory.getInstance().getDAOColaborador(), DESC_COLABORADOR);
        aux.add(col);
        //Tomador/Prestador
        TipoPessoa tom = new TipoPessoa(EnumConstPessoa.TOMADOR_PRESTADOR_RPS.getEnumId(), CoreDAOFactory.getInstance().getDAOTomadorPrestadorRps(), "Tomador/Prestador Servico");
        aux.add(tom);
        return aux;
    }

    /**
     * Value holder used as a list element for type selection. The DAO it carries lets a caller
     * query records of the chosen type without knowing the type itself.
     */
    public static class TipoPessoa {

        private Short tipoPessoa;
        private CoreBaseDAO dao;
        private String descricao;

        public TipoPessoa(Short tipoPessoa, CoreBaseDAO dao, String descricao) {
            this.tipoPessoa = tipoPessoa;
            this.dao = dao;
            this.descricao = descricao;
        }

        public Short getTipoPessoa() {
            return tipoPessoa;
        }

        public void setTipoPessoa(Short tipoPessoa) {
            this.tipoPessoa = tipoPessoa;
        }

        public CoreBaseDAO getDao() {
            return dao;
        }

        public void setDao(CoreBaseDAO dao) {
            this.dao = dao;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        /**
         * Returning the label lets list and combo components display the entry without a custom
         * renderer.
         */
        @Override
        public String toString() {
            return descricao;
        }

    }
}
