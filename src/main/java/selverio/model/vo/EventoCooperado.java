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
 * Descriptions are unique across the whole table (UNQ1_EVENTO_COOPERADO on DESCRICAO alone), not
 * per Empresa. Two companies cannot share a description.
 */
@Entity
@Table(name = "EVENTO_COOPERADO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_EVENTO_COOPERADO", columnNames={"DESCRICAO"}))
@QueryClassFinder(name = "Evento Cooperado")
@DinamycReportClass(name = "Evento Cooperado")
public class EventoCooperado implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;
	// Starts at 0 rather than null so a new row is written with a value. The query label reads 0
	// as debit and 1 as credit.
	private Short debCred = 0;
	// Also starts at 0 so the column is never null for new rows.
	private Short repasse = 0;
	private PlanoConta planoContaContabil;
	private PlanoContaGerencial planoContaGerencial;

	@Id
	@Column(name = "ID_EVENTO_COOPERADO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO_COOPERADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Optimistic-lock version that Hibernate manages. Unlike in the other entities, the column
	// here is nullable.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_EVENTO_COOP_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name="deb_cred")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="debCred", name="0-Debito 1-Credito")})
	@DinamycReportMethods(name = "Debito/Credito")
	public Short getDebCred() {
		return debCred;
	}

	public void setDebCred(Short debCred) {
		this.debCred = debCred;
	}

	@Column(name="repasse")
	@DinamycReportMethods(name = "Repasse")
	public Short getRepasse() {
		return repasse;
	}

	public void setRepasse(Short repasse) {
		this.repasse = repasse;
	}

	@Column(name="descricao", length=100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="descricao", name="Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Falls back to Object.toString when descricao is null, so display code never gets null.
		return this.getDescricao() != null ? this.getDescricao().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EventoCooperado)) {
			return false;
		}
		// Ids are compared only when both sides have one. Otherwise Object.equals applies, so an
		// unsaved instance equals only itself.
		if (this.getIdentificador() != null && ((EventoCooperado) other).getIdentificador() != null) {
			EventoCooperado castOther = (EventoCooperado) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// For an unsaved object, equality is by identity but the hash comes from the null id, so
		// the hash changes once the id is assigned. Do not hash instances before saving them.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_contabil")
	@DinamycReportMethods(name = "Plano Conta Contabil")
	@ForeignKey(name="FK_EVENTO_COOPERADO_PC")
	public PlanoConta getPlanoContaContabil() {
		return planoContaContabil;
	}

	public void setPlanoContaContabil(PlanoConta planoContaContabil) {
		this.planoContaContabil = planoContaContabil;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_conta_gerencial")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name="FK_EVENTO_COOPERADO_PC_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

}
