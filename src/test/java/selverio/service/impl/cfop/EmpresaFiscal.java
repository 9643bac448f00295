/*
 * Stores and removes a company fixture for the fiscal tests through TxService.sql and reads it
 * back through TxService.tx. inserir calls remover first, so it can rerun after an aborted run.
 * Its rows go in parent order: state, city, address, complement, person, CNAE, company data and
 * company. remover deletes them in reverse order, so each child row is gone before its parent.
 */
package selverio.service.impl.cfop;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;

/**
 * Test support for the fiscal files: a company 992901 (CNPJ 11.222.333/0001-81, IE 062.307.904/0081)
 * in city 992901 of state 'QF' (IBGE 9929), CNAE 4751201, stored and removed through {@link TxService}.
 */
public final class EmpresaFiscal {

    /**
     * The id shared by every row this fixture stores; empresa() reads the company by it.
     */
    public static final long ID = 992901L;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private EmpresaFiscal() {
    }

    public static void inserir() throws Exception {
        // Clears rows from an earlier run so the fixed-id inserts do not collide.
        remover();
        TxService.sql(
            "insert into uf (id_uf, data_atualizacao, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (992901, current_timestamp, '9929', 'UF FISCAL', 0, 'QF')",
            "insert into cidade (id_cidade, cod_ibge, cod_ibge_completo, descricao, id_uf) values (992901, '29001', '9929001', 'CIDADE FISCAL', 992901)",
            "insert into endereco (id_endereco, logradouro, numero, complemento, bairro, cep, id_cidade) values (992901, 'RUA DAS NOTAS', '120', 'SALA 2', 'CENTRO', '35500-000', 992901)",
            "insert into complemento (id_complemento, data_atualizacao, cnpj, inscricao_estadual, fone1, tipo_pessoa) values (992901, current_timestamp, '11.222.333/0001-81', '062.307.904/0081', '3732221000', 1)",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (992901, 1, current_date, 0, 'EMPRESA FISCAL LTDA', 992901, 992901)",
            "insert into cnae (id_cnae, codigo, desmembramento) values (992901, '4751201', '01')",
            "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, data_atualizacao, data_cadastro, id_cnae) values (992901, 0, 1, current_timestamp, current_date, 992901)",
            "insert into empresa (id_emp, id_pessoa, id_empresa_dados) values (992901, 992901, 992901)");
    }

    /** The stored company, read in a transaction of its own. */
    public static Empresa empresa() throws Exception {
        // Hibernate's get returns null when no company with this id is stored.
        return (Empresa) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(Empresa.class, ID));
    }

    public static void remover() throws Exception {
        // The company row goes first because it references the company data and the person; state
        // is last because the city references it.
        TxService.sql("delete from empresa where id_emp = 992901",
            "delete from empresa_dados where id_empresa_dados = 992901",
            "delete from cnae where id_cnae = 992901",
            "delete from pessoa where id_pessoa = 992901",
            "delete from complemento where id_complemento = 992901",
            "delete from endereco where id_endereco = 992901",
            "delete from cidade where id_cidade = 992901",
            "delete from uf where id_uf = 992901");
    }
}
