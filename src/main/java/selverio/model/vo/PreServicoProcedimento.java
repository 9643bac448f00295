/*
 * JPA entity for PRE_SERVICO_PROCEDIMENTO that ties an Empresa, a ServicoManutencao and a
 * SetorExecutanteServicos together and owns a list of PreProcedimento rows. Every single-valued
 * association is lazy, and the child list is cascaded with orphan removal. Equality, hash code and
 * toString all depend on the linked service, not on the generated id.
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

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PRE_SERVICO_PROCEDIMENTO")
@QueryClassFinder(name = "Pre Servico Procedimento")
@DinamycReportClass(name = "Pre Servico Procedimento")
public class PreServicoProcedimento implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private ServicoManutencao servico;
	/**
	 * Starts as an empty list so that children can be added before the first save.
	 */
	private List<PreProcedimento> preProcedimento = new ArrayList<PreProcedimento>();
	private SetorExecutanteServicos setorExecutanteServicos;
	
	/**
	 * Generated from the GEN_PRE_SERVICO_PROCEDIMENTO sequence on persist and declared not-null.
	 */
	@Id
	@Column(name = "ID_PRE_SERVICO_PROCEDIMENTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRE_SERVICO_PROCEDIMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Required column that keeps only the date part of the value.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Lazy, so Hibernate may return a proxy here that loads the Empresa on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PRE_SERVICO_PROC_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVICO")
	@DinamycReportMethods(name = "Servico")
	@ForeignKey(name = "FK_PRE_SERVICO_PROC_SERV")
	public ServicoManutencao getServico() {
		return servico;
	}
	
	public void setServico(ServicoManutencao servico) {
		this.servico = servico;
	}
	
	/**
	 * The PreProcedimento side holds the foreign key through its preServicoProcedimento property,
	 * so each child must point back here. With ALL and DELETE_ORPHAN, saving or deleting this
	 * entity does the same to the children, and a child removed from the list is deleted.
	 * FetchMode.SELECT loads the list with its own query when it is first used.
	 */
	@OneToMany(mappedBy = "preServicoProcedimento", fetch = FetchType.LAZY)
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Pre Procedimentos")
	public List<PreProcedimento> getPreProcedimento() {
		return preProcedimento;
	}
	
	public void setPreProcedimento(List<PreProcedimento> preProcedimento) {
		this.preProcedimento = preProcedimento;
	}
	
	/**
	 * Lazy link to the executing sector, written to ID_SETOR_EXECUTANTE_SERVICOS.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SETOR_EXECUTANTE_SERVICOS")
	@DinamycReportMethods(name = "Setor Executante Servicos")
	@ForeignKey(name = "FK_PRE_SERVICO_PROC_SET_EXE_SER")
	public SetorExecutanteServicos getSetorExecutanteServicos() {
		return setorExecutanteServicos;
	}
	
	public void setSetorExecutanteServicos(SetorExecutanteServicos setorExecutanteServicos) {
		this.setorExecutanteServicos = setorExecutanteServicos;
	}
	
	/**
	 * Returns the service name. It throws NullPointerException when servico is null, and it can
	 * trigger loading of the lazy service.
	 */
	@Override
	public String toString() {
		return this.servico.getNome();
	}
	
	/**
	 * Two instances are equal when their services are equal, whatever their ids are. The result is
	 * always false when this instance has no service.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreServicoProcedimento)) {
			return false;
		}
		PreServicoProcedimento castOther = (PreServicoProcedimento) other;
		if(castOther != null && this.servico != null) {
			return this.servico.equals(castOther.getServico());
		}
		return false;
	}
	
	/**
	 * Hashes only the service so that it agrees with equals. Every instance without a service gets
	 * the same hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getServico()).toHashCode();
	}
	
}
