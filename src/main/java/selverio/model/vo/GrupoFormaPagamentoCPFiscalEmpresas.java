/*
 * Maps one row of gp_forma_pag_cp_fiscal_emp that ties an Empresa to a
 * GrupoFormaPagamentoCPFiscal, with its own ativo flag and version timestamp. It is the owning
 * side of the parent's cpFiscalEmpresas list, so the parent reference set here decides which group
 * the row belongs to. The parent's cascade saves these rows and deletes orphaned ones. It keeps
 * Object's identity-based equals and hashCode instead of comparing ids.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "gp_forma_pag_cp_fiscal_emp")
@QueryClassFinder(name = "Grupo Forma Pagamento CP Fiscal Empresas ")
@DinamycReportClass(name = "Grupo Forma Pagamento CP Fiscal Empresas ")
public class GrupoFormaPagamentoCPFiscalEmpresas implements Serializable {

	private Long identificador;
	private java.sql.Timestamp dataAtualizacao;
	/**
	 * Defaults to 1, so a new row starts active, as its parent group does.
	 */
	private Short ativo = 1;
	private Empresa empresa;
	private GrupoFormaPagamentoCPFiscal grupoFormaPagamentoCPFiscal;
	
	@Id
	@Column(name = "ID_gp_form_pag_cp_fiscal_emp", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_gp_form_pag_cp_fiscal_emp")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Grupo Forma Pagamento CP Fiscal Empresas")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
    /**
     * Versioned like the parent. Hibernate stamps this value on insert and rejects an update made
     * from a stale copy, so application code should not set it.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")	
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}


	
	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Lazy, so the Empresa may be a proxy that needs an open session on first access.
	 */
	@ManyToOne(fetch =  FetchType.LAZY)
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GP_FORMA_PAG_CP_FISCAL_EMP_1")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * This join column stores the link, so setting a group here is what saves the row under it.
	 * Adding the row to the parent's list alone does not write this column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="ID_grupo_forma_pag_cp_fiscal")
	@DinamycReportMethods(name = "Grupo Forma Pagamento Cupom Fiscal")
	@ForeignKey(name = "FK_GP_FORMA_PAG_CP_FISCAL_EMP_2")	
	public GrupoFormaPagamentoCPFiscal getGrupoFormaPagamentoCPFiscal() {
		return grupoFormaPagamentoCPFiscal;
	}

	public void setGrupoFormaPagamentoCPFiscal(GrupoFormaPagamentoCPFiscal grupoFormaPagamentoCPFiscal) {
		this.grupoFormaPagamentoCPFiscal = grupoFormaPagamentoCPFiscal;
	}	
}
