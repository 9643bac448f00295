/*
 * Writes a fixed-position qualification file for a company's staff. It has a header record
 * starting with C, one detail record starting with P for each colaborador, and a trailer with the
 * record count and the file name. findColaboradores selects active, not-dismissed employees,
 * partner-directors and minor apprentices. gerarArquivoQualificacaoCEF writes the records in that
 * order. The detail step stops the export with ExceptionService when a colaborador's work-card UF
 * or issue date is missing.
 */
package selverio.service.impl.rh.colaborador;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

public class UtilQualificacaoCadastralCEF {

    public List findColaboradores(Empresa empresa) {
        String hql = 
                " select c "
                + " from Colaborador c "
                + " where  c.empresa = :empresa "
                + " and  c.ativo = :sim "
                + " and  c.dataDemissao is null "
                + " and  (c.tipoColaborador.identificador = :empregado "
                + " or  c.tipoColaborador.identificador = :socio "
                + " or  c.tipoColaborador.identificador = :menorAprendiz )";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
            .setEntity("empresa", empresa)
            .setShort("sim", (short) 1)
            .setLong("empregado", EnumConstTipoColaborador.EMPREGADO.getValue())
            .setLong("socio", EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
            .setLong("menorAprendiz", EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())
            .list();

    }
    /**
     * cont starts at 1 for the header, grows by one for each detail and once more for the trailer,
     * so it ends as the total record count. For example, three colaboradores give 1 + 3 + 1 = 5.
     * The finally block closes the writer even when a detail record throws.
     */
    public void gerarArquivoQualificacaoCEF(Empresa empresa,List colaboradores, File arquivo, Date dataRemessa) throws IOException, ExceptionService {
        // The file opens in overwrite mode, so output from an earlier run is replaced by the new
        // header.
        FileWriter fileWriter = new FileWriter(arquivo, false);
        PrintWriter p = new PrintWriter(fileWriter);
        try {
        Integer cont = 1;
        createBlocoReader(p, empresa, dataRemessa);
        for (Object object : colaboradores) {
            Colaborador colaborador = (Colaborador) object;
            createBlocoDetalhe(p, colaborador);
            cont++;

        }
        cont++;
        // Only the file name, without its path, goes into the trailer. The println after it ends
        // the trailer line, which createBlocoTrailler leaves open.
        createBlocoTrailler(cont, arquivo.getName(), p);
        p.println();
        p.flush();
        } finally {
        p.close();
        }
    }

    /**
     * The header holds C, the refined company CNPJ at width 14, the company name at width 40, the
     * letter O, the remittance date as ddMMyyyy and the constant 0014.
     */
    private void createBlocoReader(PrintWriter p,Empresa empresa, Date dataRemessa) {
        String aux = null;
        p.append("C");
        aux = ToolString.refina(empresa.getPessoa().getComplemento().getCnpj());
        p.append(ToolString.completaEspacos(aux, 14, false));
        p.append(ToolString.completaEspacos(empresa.getPessoa().getNome(), 40, false));
        p.append("O");
        p.append(formatarData(dataRemessa));
        p.append("0014");
        p.println();
    }
    /**
     * A null date gives eight spaces so the fixed layout keeps its positions.
     */
    private String formatarData(Date data) {
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("ddMMyyyy");
            String dataVenc = dataFormatada.format(data);
            return dataVenc;
        }
        return "        ";
    }

    /**
     * Appends the fields one after another, so each field's position depends on the widths of all
     * fields before it. Changing any width or literal shifts every later field. The colaborador's
     * refined CPF is appended without a width, unlike the other fields.
     */
    private void createBlocoDetalhe(PrintWriter p,Colaborador colaborador) throws ExceptionService {
        String aux = null;
        p.append("P");
        p.append(ToolString.completaEspacos(colaborador.getNumeroRegistro(), 58, false));
        p.append(ToolString.completaEspacos(colaborador.getPessoa().getNome(), 70, false));
        p.append(formatarData(colaborador.getPessoa().getComplemento().getDataNascimento()));
        p.append(ToolString.completaEspacos(colaborador.getNomeMae(), 70, false));
        aux = colaborador.getNomePai();
        // A missing father's name is written as IGNORADO.
        if (aux == null) {
            aux = "IGNORADO";
        }
        p.append(ToolString.completaEspacos(aux,70, false));
        // The birthplace code is the state's IBGE code followed by the city's IBGE code, joined as
        // text.
        p.append(colaborador.getCidadeNascimento().getUf().getCodIbge() + colaborador.getCidadeNascimento().getCodIbge());
        // A sex value of 0 is written as M, and any other value as F.
        p.append(colaborador.getSexo().equals((short)0)?"M":"F");
        p.append("  ");
        p.append("0010");
        p.append("1");
        p.append("    ");
        aux = ToolString.refina(colaborador.getPessoa().getComplemento().getCnpj());
        p.append(aux);
        p.append(ToolString.completaEspacos("", 21));
        p.append(ToolString.completaEspacos("", 52));
        p.append(ToolString.completaEspacos(colaborador.getCarteiraProfissional(), 7, false));
        p.append(ToolString.completaEspacos(colaborador.getSerieCarteiraProfissional(), 5, false));
        // Both CTPS checks throw before the line ends, which leaves a partial record in the
        // file.
        p.append(getUfCarteira(colaborador));
        p.append(getDataEmissaoCTPS(colaborador));
        p.append(ToolString.completaEspacos("", 87));
        aux = ToolString.refina(colaborador.getPessoa().getEndereco().getCep());
        p.append(aux);
        p.append("1");

        p.append("RES");
        aux = ToolString.clearSpecialCharacXML(colaborador.getPessoa().getEndereco().getLogradouro());
        p.append(ToolString.completaEspacos(aux, 40, false));
        p.append("NUMER");
        p.append(ToolString.completaEspacos(colaborador.getPessoa().getEndereco().getNumero(), 7, false));
        p.append(ToolString.completaEspacos(colaborador.getPessoa().getEndereco().getComplemento(), 15, false));
        p.append(ToolString.completaEspacos(colaborador.getPessoa().getEndereco().getBairro(), 40, false));
        // The address city code uses the same state-plus-city IBGE joining, here given width 7.
        p.append(ToolString.completaEspacos(colaborador.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + colaborador.getPessoa().getEndereco().getCidade().getCodIbge(), 7, false));
        p.append(ToolString.completaEspacos("", 15));
        p.append(ToolString.completaEspacos(colaborador.getPessoa().getEndereco().getCep(), 8, false));
        p.append("59");
        p.append(ToolString.completaEspacos(ToolString.refina(colaborador.getEmpresa().getPessoa().getComplemento().getCnpj()), 14, false));
        p.append(formatarData(colaborador.getDataAdmissao()));
        p.println();

    }

    /**
     * Returns the UF sigla at width 2, or throws with a message that names the colaborador through
     * toString.
     */
    private String getUfCarteira(Colaborador c) throws ExceptionService {
        if (c.getUfCarteiraProfissional() == null) {
            throw new ExceptionService("Primeiro, informe a UF da Carteira de Trabalho para o Colaboraodr: " + c.toString());
        }
        return ToolString.completaEspacos(c.getUfCarteiraProfissional().getSigla(), 2, false);
    }

    private String getDataEmissaoCTPS(Colaborador c) throws ExceptionService {
        if (c.getDataEmissaoCTPS() == null) {
            throw new ExceptionService("Primeiro, informe a Data de Emissão da Carteira de Trabalho para o Colaboraodr: " + c.getNumeroRegistro() + "-" + c.toString());
        }
        return formatarData(c.getDataEmissaoCTPS());
    }

    /**
     * Writes the record count zero-filled to 9 characters and the file name at width 35, without
     * ending the line.
     */
    private void createBlocoTrailler(Integer cont,String nomeArquivo,PrintWriter p) {
        p.append(ToolString.completaZeros(cont.toString(), 9, true));
        p.append(ToolString.completaEspacos(nomeArquivo, 35, false));
    }
}
