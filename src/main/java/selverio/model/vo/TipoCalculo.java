/*
 * Maps table TIPO_CALCULO to a JPA entity with a unique, non-null descricao, a tipoFolha code,
 * registration and versioned update timestamps, a compoeAberturaPeriodo flag, and lazy links to
 * HistoricoPadrao, PlanoConta and PlanoContaGerencial. The provider reads and writes every column
 * through the annotated getters and setters. Equality and hashing use only identificador, and
 * toString returns the descricao.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Uniqueness of DESCRICAO is declared here as the named constraint UNQ1_TIPO_CALCULO and again by
 * unique = true on the column. A second row with the same descricao is refused by the database,
 * not by this class.
 */
@Entity
@Table(name = "TIPO_CALCULO", uniqueConstraints = {
@UniqueConstraint(name = "UNQ1_TIPO_CALCULO", columnNames = "DESCRICAO")})
@QueryClassFinder(name = "Tipo Cálculo")
@DinamycReportClass(name = "Tipo Calculo")
public class TipoCalculo implements Serializable {

	private Long identificador;
	private String descricao;
	private Short tipoFolha;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private HistoricoPadrao historicoPadraoLiquido;
	private PlanoConta planoConta;
	private PlanoContaGerencial planoContaGerencial;
	// Starts at 1, so a new TipoCalculo has this flag set unless setCompoeAberturaPeriodo is
	// called. Its column allows null.
	private Short compoeAberturaPeriodo = 1;

	public String toString() {
		return descricao;
	}
	
	// Sets tipoFolha to 0 because TIPO_FOLHA is non-null and the field has no initializer. A
	// loaded row then overwrites it through setTipoFolha.
	public TipoCalculo(){
		this.tipoFolha = 0;
	}

	// Two unsaved instances, both with a null identificador, compare equal because EqualsBuilder
	// treats two nulls as equal. Once saved, ids 3 and 3 match while 3 and 4 do not, whatever the
	// descricao.
	public boolean equals(Object other) {
		if (!(other instanceof TipoCalculo))
			return false;
		TipoCalculo castOther = (TipoCalculo) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Id
	@Column(name = "ID_TIPO_CALCULO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_CALCULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador Tipo Cálculo") })
	@DinamycReportMethods(name = "Id. Tipo Calculo")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "descricao", nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição Tipo Cálculo") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	@Column(name = "TIPO_FOLHA", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoFolha", name = "Tipo Folha") })
	@DinamycReportMethods(name = "Tipo Folha")
	public Short getTipoFolha() {
		return tipoFolha;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	// This is the optimistic-lock version. The provider sets it on insert and on each update, and
	// checks that the stored value still matches before writing, so a concurrent change makes the
	// update fail instead of being overwritten. nullable = false relies on the provider filling
	// it.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setTipoFolha(Short tipoFolha) {
		this.tipoFolha = tipoFolha;
	}
	
	// Lazy and without a DinamycReportMethods label, like the two PlanoConta links below. The
	// getter may return an uninitialised proxy that loads on first access inside the session.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class )
	@JoinColumn(name="id_historico_padrao_liquido")
	@ForeignKey(name="FK_TIPO_CALCULO_HISTORICO_PADRA")
	public HistoricoPadrao getHistoricoPadraoLiquido() {
		return historicoPadraoLiquido;
	}

	public void setHistoricoPadraoLiquido(HistoricoPadrao historicoPadraoLiquido) {
		this.historicoPadraoLiquido = historicoPadraoLiquido;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta")
	@ForeignKey(name = "FK_TIPO_CALCULO_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}	
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_conta_gerencial")
	@ForeignKey(name = "FK_TIPO_CALCULO_PC_GEREN")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	@Column(name = "compoe_abertura_periodo")
	@DinamycReportMethods(name = "Compoe Abertura Periodo")
	public Short getCompoeAberturaPeriodo() {
		return compoeAberturaPeriodo;
	}

	public void setCompoeAberturaPeriodo(Short compoeAberturaPeriodo) {
		this.compoeAberturaPeriodo = compoeAberturaPeriodo;
	}

}
