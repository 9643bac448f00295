/*
 * Writes the block 0 records of a SPED PIS/COFINS text file, one line per record, to a
 * caller-supplied PrintWriter. Each writer method appends the record code and its fields, each
 * preceded by the separator, closes the line with a trailing separator and CRLF, and then bumps
 * the ContadorRegistros count for that record code. writterReg0140 drives the per-establishment
 * part: for each company it writes 0140, then 0145 for the headquarters, then the 0150, 0190, 0200
 * (with nested 0205), 0400 and 0450 tables, reading each table from a map keyed by that company.
 * The caller must invoke the methods in record order and call writterReg0990 last, because it
 * reports the line count collected so far.
 */
package selverio.service.impl.spedpiscofins.versao003.util.bloco0.writter;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.touchcomp.basementor.helper.impl.empresa.HelperEmpresa;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SpedPisCofins;
import com.touchcomp.basementorspringcontext.Context;

import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedpiscofins.exceptions.SpedPisCofinsWritterException;
import selverio.service.impl.spedpiscofins.versao003.SpedFormat;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao003.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg205;
import selverio.service.impl.spedpiscofins.versao003.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg450;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.Reg600;
import selverio.service.impl.spedpiscofins.versao006.model.bloco0.Reg0145;
import selverio.service.impl.spedpiscofins.versao006.util.bloco0.UtilBDBloco0;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class UtilWritterBloco0 {

    /**
     * Shared formatter for every field; the two-argument formatString and formatStringClear calls
     * pass the field's size limit from the layout.
     */
    private SpedFormat form = new SpedFormat();
    /**
     * Every record ends with separator plus this CRLF, so each line has the form
     * "|code|field|...|" followed by a Windows line break.
     */
    private String endOfRegister = "\r\n";
    /**
     * Adding this char to a String concatenates rather than adding numerically, so separator +
     * "0000" yields "|0000".
     */
    private char separator = '|';

    /**
     * Opening record of the file with 14 fields. Fields 04 and 05 are optional and written empty
     * when null, but the version, natureza and atividade indicators and the company's address
     * chain are dereferenced directly and must be non-null.
     */
    public void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedPisCofins vo,
            ContadorRegistros cont, OpcoesImpostosEmp opcoesImpostos) {
        //Separador do bloco e campo(s) do registro
        p.append(separator + "0000");
        //Campo 02
        p.append(separator + vo.getVersaoPisCofins().getCodigo());
        //Campo 03
        p.append(separator + String.valueOf(vo.getTipoEscrituracao()));
        //Campo 04
        if (vo.getIndicadorSituacaoEspecial() != null) {
            // The code is passed through String.valueOf, so whatever type getCodigo returns is
            // written as its text.
            p.append(separator + String.valueOf(vo.getIndicadorSituacaoEspecial().getCodigo()));
        } else {
            p.append(separator);
        }
        //Campo 05
        if (vo.getReciboAnterior() != null) {
            // The previous receipt is only formatted when present; formatStringClear is given a
            // limit of 41.
            p.append(separator + form.formatStringClear(vo.getReciboAnterior(), 41));
        } else {
            p.append(separator);
        }
        //Campo 06
        p.append(separator + form.formatDate(dataIn));
        //Campo 07
        p.append(separator + form.formatDate(dataFim));
        //Campo 08
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        // Unlike most fields, the CNPJ is only cleaned with clearString and is written with no
        // length limit.
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        //Campo 09
        p.append(separator + cnpjCpf);
        //Campo 10
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        //Campo 11
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        //Campo 12
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        //Campo 13
        p.append(separator + String.valueOf(vo.getIndicadorNaturezaPessoaJuridica().getCodigo()));
        //Campo 14
        p.append(separator + String.valueOf(opcoesImpostos.getIndicadorAtividade().getCodigo()));
        //Fim Reg
        p.append(separator + endOfRegister);
        //Incrementa contador
        cont.soma1("0000");
    }

    /**
     * Opening record of block 0; field 02 is always written as 0, regardless of what the block
     * goes on to contain.
     */
    public void writterReg0001(PrintWriter p, ContadorRegistros cont) {
        //Separador do bloco e campo(s) do registro
        p.append(separator + "0001");
        //Campo 02
        p.append(separator + String.valueOf(0));
        //Fim Reg
        p.append(separator + endOfRegister);
        //Incrementa Contador
        cont.soma1("0001");
    }

    /**
     * Accountant record, built from the accountant entity's person plus its CRC. Field 05 is
     * always left empty and the e-mail comes from getEmailAtivo, so the person's e-mail list must
     * be non-null.
     */
    public void writterReg0100(PrintWriter p, Empresa emp, EmpresaContabilidade contabilidade, ContadorRegistros cont) throws SpedPisCofinsWritterException {
        // Every field except the CRC is read from this person, so its complemento and endereco
        // must be populated.
        Pessoa contador = contabilidade.getPessoa();
        //Separador de bloco + campo(s)
        p.append(separator + "0100");
        //campo 02
        p.append(separator + form.formatString(contador.getNome(), 100));
        //campo 03
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        //campo 04
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        //campo 05
        p.append(separator);
        //campo 06
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        //campo 07
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        //campo 08
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        //campo 09
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        //campo 10
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
        //campo 11
        p.append(separator + form.formatStringClear(contador.getComplemento().getFone1(), 10));
        //campo 12
        p.append(separator + form.formatStringClear(contador.getComplemento().getFax1(), 10));
        //campo 13
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        //campo 14
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        //fim reg
        p.append(separator + endOfRegister);
        //incrementa cont reg
        cont.soma1("0100");
    }

    /**
     * Writes the tax-regime record. The incidence and contribution-type indicators are required;
     * fields 03 and 05 are written empty when their indicators are null.
     */
    public void writterReg0110(PrintWriter p, SpedPisCofins vo, ContadorRegistros cont) {
        //Separador do bloco + Campos
        p.append(separator + "0110");
        //Campo 02
        p.append(separator + vo.getIndicadorIncidenciaTributaria().getCodigo());
        //Campo 03
        if (vo.getIndicadorMetodoAprCredito() != null) {
            p.append(separator + vo.getIndicadorMetodoAprCredito().getCodigo());
        } else {
            p.append(separator);
        }
        //Campo 04 Tipo de contribuição apurada
        p.append(separator + vo.getIndicadorTipoContribApurada().getCodigo());
        //Campo 05
        //Regime de tributação Cumulativo
        if (vo.getIndicadorRegimeCumulativo() != null) {
            p.append(separator + vo.getIndicadorRegimeCumulativo().getCodigo());
        } else {
            p.append(separator);
        }
        //Fim Reg
        p.append(separator + endOfRegister);
        // Counted only once the whole line has been written.
        cont.soma1("0110");
    }

    /**
     * Writes the gross-revenue apportionment record only when the credit method code is exactly
     * "2"; otherwise nothing is written and the counter is untouched, so no rateio data is needed.
     */
    public void writterReg0111(PrintWriter p, SpedPisCofins vo, ContadorRegistros cont) {
        if (vo.getIndicadorMetodoAprCredito() != null && vo.getIndicadorMetodoAprCredito().getCodigo().equals("2")) {
            //Separador do Bloco + Campos
            p.append(separator + "0111");
            //Campo 02
            p.append(separator + form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruNcumTribMi()));
            //Campo 03
            p.append(separator + form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruNcumNtMi()));
            //Campo 04
            p.append(separator + form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruNcumExp()));
            //Campo 05
            p.append(separator + form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruCum()));
            //Campo 06
            p.append(separator + form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruTotal()));
            //Fim Reg
            p.append(separator + endOfRegister);
            cont.soma1("0111");
        }
    }

    /**
     * Iterates the establishments in list order, casting each raw element to Empresa. Every map
     * must hold a HashSet for every company in the list, since the child writers iterate the value
     * without a null check. The same reg0145 instance is written under each company that is a
     * headquarters.
     */
    public void writterReg0140(PrintWriter p, List empresas, Date dataIn,
            Date dataFim, Reg0145 reg0145, ContadorRegistros cont,
            HashMap hashEmpresasParicipantes,
            HashMap hashEmpresasUnidades,
            HashMap hashEmpresasProdutos,
            HashMap hashEmpresasNaturezas,
            HashMap hashEmpresasObservacoes) throws ExceptionDatabase {
        // HelperEmpresa is taken from the Spring context once and reused for every company in the
        // loop.
        HelperEmpresa helperEmpresa = Context.get(HelperEmpresa.class);

        for (Object o : empresas) {
            Empresa emp = (Empresa) o;
            //Separador do Bloco + Campos
            //Tabela de Estabelecimento
            p.append(separator + "0140");
            //Campo 02 Código do Estabelecimento
            p.append(separator + emp.getIdentificador().toString());
            //Campo 03 Nome do Estabelecimento
            p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
            //Campo 04 Cnpj do Estabelecimento
            p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getCnpj(), 14));
            //Campo 05 Sigla da Uf
            p.append(separator + form.formatStringClear(emp.getPessoa().getEndereco().getCidade().getUf().getSigla(), 2));
            //Campo 06 Insc Estadual : Tamanho de 14
            p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
            //Campo 07 Código de Municipio IBGE
            p.append(separator + form.formatStringClear(emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge(), 14));
            //Campo 08 Insc Municipal
            if (emp.getPessoa().getComplemento().getInscricaoMunicipal() != null) {
                // The municipal registration is cleaned but, unlike the other cleaned fields here,
                // has no length limit passed.
                p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
            } else {
                p.append(separator);
            }
            //Campo 09  Suframa
            if (emp.getPessoa().getComplemento().getSuframa() != null) {
                p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
            } else {
                p.append(separator);
            }
            //Fim Reg
            p.append(separator + endOfRegister);
            // Counted before the child records so that the 0140 line precedes its tables both in
            // the file and in the tally.
            cont.soma1("0140");

            // The headquarters check is recomputed per company through helperEmpresa.build;
            // non-headquarters establishments get no 0145 line.
            if (helperEmpresa.build(emp).isEmpresaMatriz()) {
                //Registro 0145 somente para a matriz
                writterReg0145(p, reg0145, cont);
            }

            //Tabela Participantes
            writterReg0150(p, emp, cont, hashEmpresasParicipantes);
            //Tabela Unidades de Medida
            writterReg0190(p, emp, cont, hashEmpresasUnidades);
            //Tabela de Produtos
            writterReg0200(p, emp, dataIn, dataFim, cont, hashEmpresasProdutos);
            //Tabela de Naturezas de Operação
            writterReg0400(p, emp, cont, hashEmpresasNaturezas);
            //Tabela Generica de Observações
            writterReg0450(p, emp, cont, hashEmpresasObservacoes);

        }
    }

    /**
     * Picks the e-mail for the accountant record: the first entry whose ativo flag is 1, otherwise
     * the first entry's address. For example, [a (ativo 0), b (ativo 1), c (ativo 1)] gives b, [a
     * (null), b (0)] gives a, and an empty list gives "".
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        // count only serves to capture the first element; the loop stops at the first active
        // entry.
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            if (e.getAtivo() != null && e.getAtivo().shortValue() == 1) {
                activeEmail = e.getEmail();
                break;
            }
            count++;
        }

        // Falls back to the first address also when the active entry's own address is null or
        // empty.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        } else {
            return activeEmail;
        }
    }

    /**
     * Writes one participant line per Reg150 in the company's set; HashSet iteration order is not
     * defined, so line order may vary between runs.
     */
    private void writterReg0150(PrintWriter p, Empresa emp,
            ContadorRegistros cont, HashMap hashEmpresasParicipantes) {
        HashSet h = (HashSet) hashEmpresasParicipantes.get(emp);
        for (Object o : h) {
            Reg150 r = (Reg150) o;
            //Bloco + Registro + Campos
            p.append(separator + "0150");
            //Campo 02 Cod Participante (Id Pessoa) *id
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            //Campo 03 Nome 
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            //Campo 04 Código do Pais
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            //TRATAMENTO PARA RECUPERAR O CPF/CNPJ POR PAIS //

            if ("1058".equals(r.getCodPais()) || "01058".equals(r.getCodPais())) {
                //se for brasileiro
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // The cleaned ID's trimmed length decides the slot: 14 digits go to field 05 as
                // CNPJ, 11 digits go to field 06 as CPF, and anything of 11 or fewer also lands in
                // field 06.
                if (cnpjCpf.trim().length() > 11) {
                    //Campo 05 Cnpj
                    p.append(separator + cnpjCpf);
                    //Campo 06 Cpf
                    p.append(separator);
                } else {
                    //Campo 05 vazio
                    p.append(separator);
                    //Campo 06
                    p.append(separator + cnpjCpf);
                }
            } else {
                //Campo 05 Cnpj
                p.append(separator);
                //Campo 06 Cpf
                p.append(separator);
            }

            //Campo 07 Insc Estadual
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0 && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            //Campo 08 Código do Município (se brasileiro)
            if ("1058".equals(r.getCodPais()) || "01058".equals(r.getCodPais())) {
                //Se Brasileiro
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));

            } else {
                //se não for brasileiro
                p.append(separator);
            }
            //Campo 09 Suframa
            if (r.getSuframa() != null && form.formatStringClear(r.getSuframa()).trim().length() == 9) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                p.append(separator);
            }
            //Campo 10 Endereço
            p.append(separator + form.formatString(r.getEndereco(), 60));
            //Campo 11 Numero
            p.append(separator + form.formatString(r.getNumero(), 10));
            //Campo 12 Complemento
            p.append(separator + form.formatString(r.getComplemento(), 60));
            //Campo 13 Bairro
            p.append(separator + form.formatString(r.getBairro(), 60));
            //Fim reg
            p.append(separator + endOfRegister);
            cont.soma1("0150");
        }
    }

    /**
     * Writes one unit-of-measure line per Reg190 in the company's set.
     */
    private void writterReg0190(PrintWriter p, Empresa emp,
            ContadorRegistros cont, HashMap hashEmpresasUnidades) {
        HashSet h = (HashSet) hashEmpresasUnidades.get(emp);
        for (Object o : h) {
            Reg190 r = (Reg190) o;

            //Bloco + Registro + Campo
            p.append(separator + "0190");
            //Campo 02 Cod Unidade de Medida (Sigla)
            p.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));
            //Campo 03 Descrição da Unidade de Medida
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            //Fim Reg
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    /**
     * Writes one product line per Reg200 in the company's set. Fields 04, 05, 09 and 11 are always
     * empty, and field 10 is left empty when the genre code is null or "0".
     */
    private void writterReg0200(PrintWriter p, Empresa emp, Date dataIn,
            Date dataFim, ContadorRegistros cont, HashMap hashEmpresasProdutos) throws ExceptionDatabase {

        HashSet h = (HashSet) hashEmpresasProdutos.get(emp);

        for (Object o : h) {
            Reg200 pr = (Reg200) o;
            //Bloco + Registro +Campos
            p.append(separator + "0200");
            //Campo 02 Código do Produto/Serviço *id
            p.append(separator + pr.getIdProduto().toString());
            //Campo 03 Descrição do Produto/Serviço
            p.append(separator + form.formatString(pr.getDescricao()));
            //Campo 04 Código de Barras
            p.append("" + separator);
            //Campo 05 Código Anterior
            p.append("" + separator);
            //Campo 06 Unidade de medida
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6));
            //Campo 07 Tipo do Item
            if (pr.getTipoItem() != null) {
                // Item type and NCM are written as they are, with no formatting or length limit.
                p.append(separator + pr.getTipoItem());
            } else {
                p.append(separator);
            }
            //Campo 08 Cod NCM
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm());
            } else {
                p.append(separator);
            }
            //Campo 09 Excecao Ipi
            p.append(separator);
            //Campo 10 Genero 
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }
            //Campo 11 
            p.append(separator);
            //Campo 12
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            //Fim Registro
            p.append(separator + endOfRegister);
            cont.soma1("0200");

            // Change history is looked up only for items whose tipoItemProdServ is 0; its 0205
            // lines follow their 0200 line directly.
            if (pr.getTipoItemProdServ() != null && pr.getTipoItemProdServ().shortValue() == 0) {
                //Alterações do item no período
                writterReg0205(p, Long.valueOf(pr.getIdProduto()), dataIn, dataFim, cont);
            }

        }

    }

    /**
     * Queries the product's changes in the period through a new UtilBDBloco0 for each product and
     * writes one 0205 line per change; database errors propagate as ExceptionDatabase.
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim, ContadorRegistros cont) throws ExceptionDatabase {
        //Alterações do produto no período
        List log = new UtilBDBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // An open-ended change gets the period end as its final date; this sets the value on
            // the returned Reg205 object itself, not just in the output.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            //Reg - Alteração do Item
            p.append(separator + "0205");
            //Campo 02 DescriÇão Anterior
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            //Campo 03 Data Inicial (Inicio da Validade)
            p.append(separator + form.formatDate(l.getDataInicial()));
            //Campo 04 Data Final (Final da Validade)
            p.append(separator + form.formatDate(l.getDataFinal()));
            //Campo 05 Cod Anterior 
            p.append(separator);
            //Fim Reg
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Writes one operation-nature line per Reg400 in the company's set, with the id as the code,
     * cleaned and limited to 60.
     */
    private void writterReg0400(PrintWriter p, Empresa emp,
            ContadorRegistros cont, HashMap hashEmpresasNaturezas) {
        HashSet h = (HashSet) hashEmpresasNaturezas.get(emp);
        for (Object o : h) {
            Reg400 r = (Reg400) o;
            //bloco + Registro + campos
            p.append(separator + "0400");
            //campo 02 cod da natureza * id
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
            //campo 03 descrição
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));
            //fim registro
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    /**
     * Writes one observation line per Reg450 in the company's set, with the id as the code,
     * cleaned and limited to 60.
     */
    private void writterReg0450(PrintWriter p, Empresa emp,
            ContadorRegistros cont, HashMap hashEmpresasObservacoes) {
        HashSet h = (HashSet) hashEmpresasObservacoes.get(emp);
        for (Object o : h) {
            Reg450 r = (Reg450) o;
            //bloco + Registro + campos
            p.append(separator + "0450");
            //campo 02 cod  * id
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
            //campo 03 descrição
            p.append(separator + form.formatString(r.getDescricao()));
            //fim registro
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    /**
     * Writes the chart of accounts from one set shared by all companies, not per establishment.
     * Fields 08 and 09 are always empty.
     */
    public void writterReg0500(PrintWriter p, ContadorRegistros cont, HashSet hashEmpresasPlanos) {
        for (Object o : hashEmpresasPlanos) {
            Reg500 pc = (Reg500) o;
            //Bloco + Reg + campos
            p.append(separator + "0500");
            //Campo02 Data Criação Plano de Contas
            p.append(separator + form.formatDate(pc.getDataInclusao()));
            //Campo03 cod Natureza Conta
            p.append(separator + pc.getCodNaturezaContaSped());
            //Campo04
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                //Campo04 Tipo Conta 'Sintetica'
                p.append(separator + "S");
            } else {
                //Campo04 Tipo Conta 'Analitica'
                p.append(separator + "A");
            }
            //Campo05 Nivel 
            p.append(separator + UtilityPlanoConta.getNivelPlanoConta(pc.getCodigo()).toString());
            //Campo06 Cod Conta (Identificador no Plano de Contas)
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            //Campo07 Nome Da Conta 
            p.append(separator + form.formatString(pc.getDescricao(), 60));
            //Campo08 Cod Conta Referenciada 
            p.append(separator);
            //Campo09 Cod Ccus
            p.append(separator);
            //Fim Reg
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    /**
     * Writes one cost-center line per Reg600 in the given set, with the cleaned code and a
     * description limited to 60.
     */
    public void writterReg0600(PrintWriter p, ContadorRegistros cont, HashSet hashEmpresasCentroCustos) {
        for (Object o : hashEmpresasCentroCustos) {
            Reg600 pc = (Reg600) o;

            //Bloco + Reg + Campo
            p.append(separator + "0600");
            //Campo02 Data Inclusão
            p.append(separator + form.formatDate(pc.getDataInclusao()));

            //Campo 03 Cod Centro Custo (Identificador do Sistema)
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            //Campo 04 Nome CCUS
            p.append(separator + form.formatString(pc.getDescricao(), 60));
            //fim Reg
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    /**
     * Closing record of block 0. It must be the last block 0 writer called, because its count is
     * taken at this moment and any later block 0 line would be missing from it.
     */
    public void writterReg0990(PrintWriter p, ContadorRegistros cont) {
        // The counter is bumped before the count is read, so the total written includes this 0990
        // line itself.
        cont.soma1("0990");
        //Reg + Campo(s)
        p.append(separator + "0990");
        //Quantidade total de linhas do bloco 0
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        //Fim Reg
        p.append(separator + endOfRegister);
    }

    /**
     * Writes the record only when r is non-null; a null r writes nothing and leaves the counter
     * unchanged. The three amounts go through formatNumber.
     */
    public void writterReg0145(PrintWriter p, Reg0145 r, ContadorRegistros cont) {
        if (r != null) {
            p.append(separator + "0145");
            //cod incid trib
            p.append(separator + r.getCodIncidenciaTributaria());
            //cod vl rec tot
            p.append(separator + form.formatNumber(r.getValorReceitaTotal()));
            //vl per esc rec 1
            p.append(separator + form.formatNumber(r.getValorReceitaAtividades()));
            //vl rec 2
            p.append(separator + form.formatNumber(r.getValorReceitaDemaisAtividades()));
            // The sixth field is always written empty.
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0145");
        }
    }
}
