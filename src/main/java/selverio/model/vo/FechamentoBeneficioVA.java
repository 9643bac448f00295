/*
 * Maps rows of fechamento_beneficio_va: a closing record for an Empresa with a filtrarEmpresa
 * flag, a distribution period, start and end apuracao dates, and the FechamentoVAColaborador rows
 * it owns. Hibernate uses property access from the getter annotations, and dataAtualizacao serves
 * as the optimistic-lock version. The child list is fetched lazily with its own select and follows
 * its parent through save, merge, refresh and delete. Equality and hashing rest only on the
 * identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "fechamento_beneficio_va")
@DinamycReportClass(name = "Fechamento Beneficio VA")
public class FechamentoBeneficioVA implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Defaults to 0, so new rows store 0 rather than null unless the setter is called.
	 */
	private Short filtrarEmpresa = 0;
	private Date periodoDistribuicao;
	private Date periodoInicialApuracao;
	private Date periodoFinalApuracao;
	/**
	 * Starts empty so children can be added before the first save; each child must point back
	 * through its fechamentoVA property, which owns the foreign key.
	 */
	private List<FechamentoVAColaborador> fechamentos = new ArrayList<>();
	
	@Id
	@Column(name = "ID_FECHAMENTO_BENEF_VT", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHAMENTO_BEN_VA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Lazy fetch: the company may be an uninitialized proxy that loads on first access, which
	 * needs an open session then.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@ForeignKey(name = "fk_fechamento_va_empresa")
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name = "filtrar_empresa")
	@DinamycReportMethods(name = "Filtrar Empresa")
	public Short getFiltrarEmpresa() {
		return filtrarEmpresa;
	}
	public void setFiltrarEmpresa(Short filtrarEmpresa) {
		this.filtrarEmpresa = filtrarEmpresa;
	}
	
	@Column(name = "periodo_distribuicao")
	@DinamycReportMethods(name = "Periodo Distribuição")
	@Temporal(TemporalType.DATE)
	public Date getPeriodoDistribuicao() {
		return periodoDistribuicao;
	}
	public void setPeriodoDistribuicao(Date periodoDistribuicao) {
		this.periodoDistribuicao = periodoDistribuicao;
	}
	
	/**
	 * Stored as DATE, dropping any time of day; the class itself does not check that this start
	 * falls before the end date.
	 */
	@Column(name = "periodo_inicial_apuracao")
	@DinamycReportMethods(name = "Periodo Inicial Apuração")
	@Temporal(TemporalType.DATE)
	public Date getPeriodoInicialApuracao() {
		return periodoInicialApuracao;
	}
	public void setPeriodoInicialApuracao(Date periodoInicialApuracao) {
		this.periodoInicialApuracao = periodoInicialApuracao;
	}
	
	@Column(name = "periodo_final_apuracao")
	@DinamycReportMethods(name = "Periodo Final Apuracao")
	@Temporal(TemporalType.DATE)
	public Date getPeriodoFinalApuracao() {
		return periodoFinalApuracao;
	}
	public void setPeriodoFinalApuracao(Date periodoFinalApuracao) {
		this.periodoFinalApuracao = periodoFinalApuracao;
	}
	
	/**
	 * The JPA and Hibernate cascade lists overlap and together include ALL plus DELETE_ORPHAN, so
	 * children follow every save, merge, refresh and delete of the parent, and a child removed
	 * from this list is deleted. FetchMode.SELECT loads the list with a separate query on first
	 * access.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "fechamentoVA", cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Fechamento VA Colaboradores")
	public List<FechamentoVAColaborador> getFechamentos() {
		return fechamentos;
	}
	/**
	 * With delete-orphan Hibernate tracks the loaded collection instance, so on a managed entity
	 * change that list in place instead of replacing it here.
	 */
	public void setFechamentos(List<FechamentoVAColaborador> fechamentos) {
		this.fechamentos = fechamentos;
	}
	
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof FechamentoBeneficioVA))
			return false;
		FechamentoBeneficioVA castOther = (FechamentoBeneficioVA) other;
		// Compares identifiers only, with no null guard; EqualsBuilder counts two nulls as equal,
		// so any two unsaved instances are equal to each other.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, so an unsaved instance's hash changes once saving assigns
		// its id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
