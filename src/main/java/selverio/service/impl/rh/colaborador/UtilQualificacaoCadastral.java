/*
 * Builds and reads the semicolon-separated files of a cadastral qualification check for a
 * company's staff. findColaboradorQualificacaoCadastral selects the people, and gerarArquivo
 * writes one CPF;PIS;name;birth-date line for each of them. processarRetorno parses a returned
 * file into LeiuteRetornoQualificacao rows, splitting each line with getReplaceTokens into fields
 * numbered by position. A row is kept only when existeColaboradorEmpresa finds its CPF in the same
 * company. The static padding and date helpers give each outgoing field a fixed width.
 */
package selverio.service.impl.rh.colaborador;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.rh.colaborador.model.LeiuteRetornoQualificacao;

import org.apache.commons.lang3.StringUtils;

public class UtilQualificacaoCadastral {

    /**
     * Selects the company's colaboradores that are active (ativo stored as 1), have no dismissal
     * date and are typed as employee, partner-director or minor apprentice. The untyped list holds
     * Colaborador objects, which criarArquivo casts one by one.
     */
    public List findColaboradorQualificacaoCadastral(Empresa empresa){

        String hql =
                " from Colaborador c "
                        + " where  c.empresa = :empresa "
                        + " and  c.ativo = :sim "
                        + " and  c.dataDemissao is null and  (c.tipoColaborador.identificador = :empregado "
                        + " or   c.tipoColaborador.identificador = :socio "
                        + " or  c.tipoColaborador.identificador = :menorAprendiz) ";

        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setLong("empregado", EnumConstTipoColaborador.EMPREGADO.getValue())
                .setLong("socio", EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
                .setEntity("empresa", empresa)
                .setLong("menorAprendiz", EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())
                .list();
        return ret;
    }

    public void gerarArquivo(List colaboradores, File arquivo) throws IOException {
        criarArquivo(colaboradores, arquivo);
    }

    private void criarArquivo(List colaboradores, File arquivo) throws IOException {
        // The writer opens in overwrite mode, so calling this twice on the same file replaces the
        // first batch of records.
        FileWriter fileWriter = new FileWriter(arquivo, false);
        PrintWriter p = new PrintWriter(fileWriter);
        for (Object object : colaboradores) {
            Colaborador c = (Colaborador) object;
            // The CPF is read from the complement's cnpj field and passed through
            // ToolString.refina before being fitted to 11 characters.
            String cpf = ToolString.refina(c.getPessoa().getComplemento().getCnpj());
            String pis = c.getNumeroPis();
            String nome = c.getPessoa().getNome();
            String dataNascimento = formatarDatas8Digitos(c.getPessoa().getComplemento().getDataNascimento());
            // A record is CPF;PIS;name;birth date, with widths 11, 11, 60 and 8. When a PIS is
            // present the line is 93 characters including the three separators.
            p.append(completarComZeroEsquerda(cpf, 11));
            p.append(";");
            // A null PIS number leaves the field empty, because completarComZeroEsquerda calls
            // length on its argument.
            p.append(pis == null ? "" : completarComZeroEsquerda(pis, 11));
            p.append(";");
            // The 60-character width is applied to the name after clearStringXml has cleaned it.
            p.append(completarComBrancoDireita((ToolString.clearStringXml(c.getPessoa().getNome())), 60));
            p.append(";");
            p.append(dataNascimento);

            p.println();
            
        }

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Fits a value to exactly tam characters. Longer input is cut to its first tam characters and
     * shorter input is left-padded with zeros. With tam 11, "12345" becomes "00000012345" and
     * "123456789012" becomes "12345678901". A null st fails on length.
     */
    public static String completarComZeroEsquerda(String st, int tam) {
        if (st.length() > tam) {
            return st.substring(0, tam);
        } else {
            return StringUtils.leftPad(st, tam, "0");
        }
    }
    
    /**
     * Applies the same fitting rule as completarComZeroEsquerda but pads on the right with spaces.
     * With tam 5, "ANA" becomes "ANA  ".
     */
    public static String completarComBrancoDireita(String st, int tam) {
        if (st.length() > tam) {
            return st.substring(0, tam);
        } else {
            return StringUtils.rightPad(st, tam, " ");
        }
    }

    /**
     * Formats as day, month and four-digit year with no separators, so 5 March 1990 becomes
     * 05031990. A null date yields eight spaces, so the field keeps its width.
     */
    public static String formatarDatas8Digitos(Date data) {
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("ddMMyyyy");
            String dataVenc = dataFormatada.format(data);
            return dataVenc;
        }
        return "        ";
    }

    /**
     * Reads lines while the reader reports ready input and skips lines that start with CPF as
     * headers. Fields are matched by position: 1 CPF, 2 PIS, 3 name, 4 birth date, and 5 to 21
     * status codes, which getValorToken turns into OK or a message. A line with more than 21
     * fields aborts the whole import with ExceptionService. The reader is closed in every case by
     * the finally block.
     */
    public List<LeiuteRetornoQualificacao> processarRetorno(File arquivo, Empresa empresa) throws FileNotFoundException, IOException, ExceptionService {
        FileReader file = new FileReader(arquivo);
        BufferedReader buffer = new BufferedReader(file);
        String linha;
        List<LeiuteRetornoQualificacao> retorno = new ArrayList<LeiuteRetornoQualificacao>();
        // inserir holds the keep-or-drop decision for the current line. It is reset after each
        // processed line, so an unknown CPF drops only its own row.
        boolean inserir = true;
        try {
        while (buffer.ready()) {
            LeiuteRetornoQualificacao l = new LeiuteRetornoQualificacao();
            linha = buffer.readLine();
            System.out.println(linha);
            if (!linha.isEmpty() && !linha.substring(0, 3).equals("CPF")) {
                List<StringToken> list = getReplaceTokens(linha);
                for (StringToken t : list) {

                    if (t.getChave().equals("1")) {
                        // An unknown CPF stops the field loop at once, so the rest of that line is
                        // not read and its row is discarded.
                        if (!existeColaboradorEmpresa(t.getValor(), empresa)) {
                            inserir = false;
                            break;
                        } else {
                            l.setCpf(t.getValor());
                        }
                    } else if (t.getChave().equals("2")) {
                        l.setPis(t.getValor());
                    } else if (t.getChave().equals("3")) {
                        l.setNome(t.getValor());
                    } else if (t.getChave().equals("4")) {
                        l.setDataNascimento(t.getValor());
                    } else if (t.getChave().equals("5")) {
                        l.setCOD_NIS_INV(this.getValorToken(t.getValor(), "NIS INVALIDO"));
                    } else if (t.getChave().equals("6")) {
                        l.setCOD_CPF_INV(this.getValorToken(t.getValor(), "CPF INVALIDO"));
                    } else if (t.getChave().equals("7")) {
                        l.setCOD_NOME_INV(this.getValorToken(t.getValor(), "NOME INVALIDO"));
                    } else if (t.getChave().equals("8")) {
                        l.setCOD_DN_INV(this.getValorToken(t.getValor(), "DN INVALIDO"));
                    } else if (t.getChave().equals("9")) {
                        l.setCOD_CNIS_NIS(this.getValorToken(t.getValor(), "NIS INCONSISTENTE"));
                    } else if (t.getChave().equals("10")) {
                        l.setCOD_CNIS_DN(this.getValorToken(t.getValor(), "DN DIVERGE DA EXISTENTE NO CNIS"));
                    } else if (t.getChave().equals("11")) {
                        l.setCOD_CNIS_OBITO(this.getValorToken(t.getValor(), "NIS COM OBITO NO CNIS"));
                    } else if (t.getChave().equals("12")) {
                        l.setCOD_CNIS_CPF(this.getValorToken(t.getValor(), "CPF INFORMADO DIVERGE DO EXISTENTE DO CNIS"));
                    } else if (t.getChave().equals("13")) {
                        l.setCOD_CNIS_CPF_NAO_INF(this.getValorToken(t.getValor(), "CPF NÃO PREENCHIDO NO CNIS"));
                    } else if (t.getChave().equals("14")) {
                        l.setCOD_CPF_NAO_CONSTA(this.getValorToken(t.getValor(), "CPF INFORMADO NÃO CONSTA O CADASTRO CPF"));
                    } else if (t.getChave().equals("15")) {
                        l.setCOD_CPF_NULO(this.getValorToken(t.getValor(), "CPF INFORMADO NULO NO CADASTRO CPF"));
                    } else if (t.getChave().equals("16")) {
                        l.setCOD_CPF_CANCELADO(this.getValorToken(t.getValor(), "CPF INFORMADO CANCELADO NO CADASTRO CPF"));
                    } else if (t.getChave().equals("17")) {
                        l.setCOD_CPF_SUSPENSO(this.getValorToken(t.getValor(), "CPF INFORMADO SUSPENSO NO CADASTRO CPF"));
                    } else if (t.getChave().equals("18")) {
                        l.setCOD_CPF_DN(this.getValorToken(t.getValor(), "DN DIVERGE DA EXISTENTE NO CADASTRO CPF"));
                    } else if (t.getChave().equals("19")) {
                        // Unlike the other codes, a non-zero value here is also appended to the
                        // message text.
                        l.setCOD_CPF_NOME(this.getValorToken(t.getValor(), "NOME DIVERGEDO EXISTENTE DO CADASTRO CPF: " + t.getValor()));
                    } else if (t.getChave().equals("20")) {
                        l.setCOD_ORIENTACAO_CPF(this.getValorToken(t.getValor(), "PROCURAR CONVENIADAS DA RFB"));
                    } else if (t.getChave().equals("21")) {
                        l.setCOD_ORIENTACAO_NIS(this.getValorToken(t.getValor(), "ATUALIZAR NIS NO INSS OU CAIXA"));
                    } else {
                        throw new ExceptionService("Erro ao importar o Arquivo");
                    }
                }
                if (inserir) {
                    retorno.add(l);
                }
                inserir =  true;
            } else if(linha.isEmpty()){
                break;
            }
        }
        } finally {
            buffer.close();
        }
        return retorno;
    }

    /**
     * Splits a line on semicolons into StringTokens keyed "1", "2", "3" and so on in field order,
     * with empty fields given null values. A separator is prepended so that every field follows
     * one. For example "a;b;;c" becomes ";a;b;;c" and yields 1=a, 2=b, 3=null, 4=c. A trailing
     * separator adds no field, so "a;" yields only 1=a.
     */
    public static List<StringToken> getReplaceTokens(final String modelo) {
        String modeloClone = ";" + modelo;
        // Because returnDelims is true, separators come back as tokens, which lets adjacent
        // separators be seen as an empty field.
        StringTokenizer tokens = new StringTokenizer(modeloClone, SEPARADOR, true);
        Set<StringToken> inTokens = new LinkedHashSet<StringToken>();

        Integer cont = 1;
        while (tokens.hasMoreTokens()) {
            String t = tokens.nextToken();
            // Reads tokens up to and including the next separator, keeping the last non-separator
            // token as the value. If a separator comes first, the field's value stays null.
            if (SEPARADOR.equals(t)) {
                String key = null;
                while (tokens.hasMoreTokens()) {
                    String tempKey = tokens.nextToken();
                    if (SEPARADOR.equals(tempKey)) {
                        break;
                    }
                    key = tempKey;
                }
                StringToken token = new StringToken(cont.toString(), key);
                cont++;
                inTokens.add(token);
            } else {
                String key = null;
                String tempKey = t;
                if (SEPARADOR.equals(tempKey)) {
                    break;
                }

                key = tempKey;

                StringToken token = new StringToken(cont.toString(), key);
                cont++;
                inTokens.add(token);
            }
        }
        System.out.println("InTokens:"+inTokens);
        return new ArrayList<StringToken>(inTokens);
    }
    private static final String SEPARADOR = ";";

    /**
     * A status value of "0" means no problem and becomes OK, and any other value yields the given
     * message.
     */
    private String getValorToken(String valor, String string) {
        if (valor.equals("0")) {
            return "OK";
        } else {
            return string;
        }
    }
    
     /**
      * Sums the identificadores of colaboradores whose complement cnpj equals the CPF text exactly
      * within the company id. A sum over no rows is null and is read as not found, while any match
      * gives true.
      */
     private boolean existeColaboradorEmpresa(String cpf, Empresa empresa){
        String hql = 
                " select sum(c.identificador) "
                + " from Colaborador c "
                + " where  c.pessoa.complemento.cnpj = :cpf "
                + " and  c.empresa.identificador = :empresa ";
        Long cont = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
            .setLong("empresa", empresa.getIdentificador())
            .setString("cpf", cpf)
            .uniqueResult();
        if (cont==null) {
            return false;
        }
        return true;
    }
}
