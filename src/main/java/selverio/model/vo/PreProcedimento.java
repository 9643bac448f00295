/*
 * Maps table PRE_PROCEDIMENTO as a Hibernate/JPA entity: a dated, company-linked description. It
 * belongs to a PreServicoProcedimento and owns a cascaded list of PreProdutoPrevManutencao rows.
 * Identity in collections comes from the database identifier alone, through equals and hashCode.
 * toString returns the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="PRE_PROCEDIMENTO")
@QueryClassFinder(name="Pre Servico Procedimento")
@DinamycReportClass(name="Pre Servico Procedimento")
public class PreProcedimento implements Serializable{
	
	private Long identificador;
	/**
	 * Must be set before saving because its column is NOT NULL and no default is given.
	 */
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	private List<PreProdutoPrevManutencao> preProdutosPrevisaoManutencao = new ArrayList<PreProdutoPrevManutencao>();
	private PreServicoProcedimento preServicoProcedimento;
	
	@Id
	@Column(name="ID_PRE_PROCEDIMENTO", nullable=false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_PRE_PROCEDIMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name="Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day in the Date is lost on
	 * the round trip.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_CADASTRO", nullable=false)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_PRE_PROCEDIMENTO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name="DESCRICAO", length=200)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Children hold the foreign key through their preProcedimento property, so each added child
	 * must point back here. Hibernate cascade ALL saves and deletes children with this procedure,
	 * and DELETE_ORPHAN deletes a child removed from the list.
	 */
	@OneToMany(mappedBy = "preProcedimento", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Pre Produtos Previsao Manutencao")
	public List<PreProdutoPrevManutencao> getPreProdutosPrevisaoManutencao() {
		return preProdutosPrevisaoManutencao;
	}
	public void setPreProdutosPrevisaoManutencao(List<PreProdutoPrevManutencao> preProdutosPrevisaoManutencao) {
		this.preProdutosPrevisaoManutencao = preProdutosPrevisaoManutencao;
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_PRE_SERVICO_PROCEDIMENTO")
	@DinamycReportMethods(name="Pre Servico Procedimento")
	@ForeignKey(name = "FK_PRE_PROCEDIMENTO_PRE_SERV")
	public PreServicoProcedimento getPreServicoProcedimento() {
		return preServicoProcedimento;
	}
	public void setPreServicoProcedimento(PreServicoProcedimento preServicoProcedimento) {
		this.preServicoProcedimento = preServicoProcedimento;
	}
	
	/**
	 * Returns descricao directly, so an entity without a description prints as null.
	 */
	public String toString(){
		return this.descricao;
	}
	
	/**
	 * Compares only identificador, read through the getter so that Hibernate proxies give their
	 * id. Two unsaved instances, both with null ids, compare equal, while a non-PreProcedimento or
	 * null argument gives false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreProcedimento))
			return false;
		PreProcedimento castOther = (PreProcedimento) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only identificador, matching equals. An instance put in a HashSet before saving gets a
	 * new hash once its id is assigned, so it must be removed and re-added after persisting.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	
}
