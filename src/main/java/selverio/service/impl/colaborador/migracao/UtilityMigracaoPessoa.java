package selverio.service.impl.colaborador.migracao;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import selverio.model.vo.Cidade;
import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import com.touchcomp.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.touchcomp.basementorservice.service.impl.endereco.ServiceEnderecoImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionImportacaoBI;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

public class UtilityMigracaoPessoa {

    /**
     * Turns each row into a Pessoa, then saves them only when every row produced one, so the
     * import is all or nothing. Returns null after saving. Otherwise nothing is saved, and the
     * result is a message listing the name and cleaned CEP of each row that failed. Exceptions
     * from buscarDados (missing CPF, duplicate active CPF, CEP of the wrong length) abort the
     * whole loop before anything is saved.
     */
    public String migrarPessoas(List objetos, Empresa empresa) throws ExceptionImportacaoBI, ExceptionService, ExceptionDatabase {
        List<Pessoa> pessoas = new ArrayList<Pessoa>();
        List list = new ArrayList();
        String excecao = "";
        //percorrer Objetos para buscar os dados pelo CPF.
        for (Object obj : objetos) {
            // Each row must be a TreeMap keyed by upper-case column names such as "CPF", "NOME"
            // and "CEP".
            TreeMap dados = (TreeMap) obj;
            Object objj = buscarDados(dados, empresa);
            if (objj instanceof Pessoa) {
                pessoas.add((Pessoa) objj);
            } else {
                String cep = (String) dados.get("CEP");
                cep = ToolString.refina(cep);
                HashMap h = new HashMap();
                h.put("CEP", cep);
                h.put("NOME", dados.get("NOME"));
                list.add(h);
            }
        }

        // Saving waits until every row has been checked, so a single failing row leaves the
        // database untouched.
        if (list.isEmpty()) {
            for (Pessoa pessoa : pessoas) {
                CoreDAOFactory.getInstance().getDAOPessoa().saveOrUpdate(pessoa);
            }
            return null;
        } else {
            // The message starts with a header line, then adds one "NOME - CEP;" line for each
            // failed row, in row order.
            excecao = " CEP não encontrado para os colaboradores: \n";
            for (Object objec : list) {
                HashMap newHash = (HashMap) objec;
                excecao += newHash.get("NOME") + " - " + newHash.get("CEP") + ";\n";
            }
        }
        return excecao;

    }

    /**
     * Reuses the active Pessoa that already has this CPF, along with its complemento and endereco,
     * or starts fresh objects when none exists. It then overwrites status, registration date,
     * name, contact fields and document from the row. A found Pessoa therefore gets its
     * dataCadastro reset to now. Returns the Pessoa with its address attached, or whatever
     * non-Endereco value findEndereco gives.
     */
    private Object buscarDados(TreeMap dados, Empresa empresa) throws ExceptionImportacaoBI, ExceptionService {
        String cpf = (String) dados.get("CPF");
        cpf = ToolString.refina(cpf);
        if (cpf == null) {
            throw new ExceptionImportacaoBI("Existem dados de Colaboradores sem CPF");
        }
        cpf = ToolString.refina(cpf);
        Pessoa p = findPessoaPorCnpj(cpf);
        Complemento c;
        Endereco e = null;
        if (p == null) {
            p = new Pessoa();
            c = new Complemento();
            e = new Endereco();
        } else {
            c = p.getComplemento();
            e = p.getEndereco();
        }

        p.setAtivo((short) 1);
        p.setDataCadastro(new Date());
        // The relationship start date is set to the same instant as the registration date.
        p.setDataInicioRelacionamento(p.getDataCadastro());
        Object aux = (String) dados.get("NOME");
        if (String.valueOf(aux).length() > 60) {
            aux = String.valueOf(aux).substring(0, 50);
        }
        p.setNome(String.valueOf(aux));
        // The trade name is set to the same value as the person name.
        p.setNomeFantasia(String.valueOf(aux));

        c.setAtivo((short) 1);
        aux = dados.get("CELULAR");
        if (aux != null) {
            c.setCel1(String.valueOf(aux).length() < 14 ? String.valueOf(aux) : String.valueOf(aux).substring(0, 12));
        }
        // The refined CPF is stored in the cnpj field, which findPessoaPorCnpj also queries.
        c.setCnpj(cpf);
        c.setTipoPessoa(getPessoaFisicaJuridica(cpf));
        c.setDataNascimento(DateUtil.strToDate((String) dados.get("DATA_NASCIMENTO")));
        aux = (String) dados.get("TELEFONE");
        if (aux != null) {
            c.setFone1(String.valueOf(aux).length() < 14 ? String.valueOf(aux) : String.valueOf(aux).substring(0, 12));
        }
        c.setEmailPrincipal((String) dados.get("EMAIL"));
        // The complemento and the pessoa are linked in both directions before the address is
        // resolved.
        c.setPessoa(p);
        p.setComplemento(c);
        Object obj = findEndereco(dados, empresa);
        if (obj instanceof Endereco) {
            e = (Endereco) obj;
            p.setEndereco(e);
            return p;
        } else {
            return obj;
        }
    }

    /**
     * Matches only active people (ativo = 1) whose complemento.cnpj equals the given text exactly.
     * More than one match throws ExceptionImportacaoBI. One match is returned, and none gives
     * null.
     */
    private Pessoa findPessoaPorCnpj(String cpf) throws ExceptionImportacaoBI {
        String hql = " select distinct(p) "
                + " from Pessoa p "
                + " where  p.ativo = :sim "
                + " and  p.complemento.cnpj = :cpf ";

        List<Pessoa> ret = (List<Pessoa>) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setText("cpf", cpf)
                .list();

        if (ret != null && ret.size() > 1) {
            throw new ExceptionImportacaoBI("Existem mais de uma Pessoa ativa com o CPF: " + cpf);
        }
        if (ret != null && ret.size() == 1) {
            return ret.get(0);
        }
        return null;
    }

    /**
     * Builds the address from the row, then checks the CEP and picks a city from the first source
     * that yields one. The order is: an existing Endereco with that CEP, then a city looked up by
     * CEP, then the row's IBGE municipality code, then the city of the importing company's own
     * address.
     */
    private Object findEndereco(TreeMap dados, Empresa empresa) throws ExceptionService {

        Endereco e = montarEndereco(dados);// Objeto Endereco montado

        String cep = (String) dados.get("CEP");
        // Only the digits are kept for the check, so "12345-678" counts as 8 characters. The
        // Endereco itself keeps the raw CEP text that montarEndereco copied.
        cep = ToolString.getNumberOfString(cep);
        if (!ToolMethods.isEquals(cep.length(), 8)) {
            String nome = (String) dados.get("NOME");
            throw new ExceptionService("Cep na pessoa " + nome + " invalido!\n"
                    + "Deve conter 8 caracteres,  " + cep + ", contem:" + cep.length());
        }
        ServiceEnderecoImpl serviceEndereco = Context.get(ServiceEnderecoImpl.class);

        List<Endereco> listEnde = serviceEndereco.getByCep(cep);
        if ((!ToolMethods.isNull(listEnde)) && (!listEnde.isEmpty())) {
            // When several addresses share the CEP, the city of the first one returned is used.
            Cidade c = listEnde.get(0).getCidade();
            e.setCidade(c);
            return e;
        }
        ServiceCidadeImpl serviceCidade = Context.get(ServiceCidadeImpl.class);
        Cidade c = serviceCidade.getByCep(cep);
        if (!ToolMethods.isNull(c)) {
            e.setCidade(c);
            return e;
        }
        String cogigoIBGE = (String) dados.get("CODIGO_MUNICIPIO_IBGE");
        if (!ToolMethods.isNull(cogigoIBGE)) {
            c = serviceCidade.getByCodigoIBGECompleto(cogigoIBGE);
            if (!ToolMethods.isNull(c)) {
                e.setCidade(c);
                return e;
            }
        }
        // Last resort, so the empresa argument must carry a pessoa with an endereco and cidade, or
        // this line throws NullPointerException.
        c = empresa.getPessoa().getEndereco().getCidade();
        e.setCidade(c);
        return e;
    }

    private Endereco montarEndereco(TreeMap dados) {
        Endereco e = new Endereco();
        e.setCep((String) dados.get("CEP"));
        e.setBairro((String) dados.get("BAIRRO"));
        e.setLogradouro((String) dados.get("LOGRADOURO"));
        e.setComplemento((String) dados.get("COMPLEMENTO"));
        e.setNumero((String) dados.get("NUMERO"));
        return e;
    }

    /**
     * After trimming, a 14-character document is treated as a legal entity and any other length as
     * a natural person. For example, 14 CNPJ digits give JURIDICA, while 11 CPF digits or null
     * give FISICA.
     */
    private Short getPessoaFisicaJuridica(String cnpj) {
        if (cnpj != null && cnpj.trim().length() == 14) {
            return EnumConstTipoPessoaComplementar.JURIDICA.getEnumId();
        } else {
            return EnumConstTipoPessoaComplementar.FISICA.getEnumId();
        }
    }

}
