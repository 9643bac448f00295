/*
 * Maps rows of FECHAM_ADIANTAMENTO_VIAGEM, each linking an AdiantamentoViagem to a DespesaViagem
 * with the amount vrDespesa, a closing date and one owned LancamentoCtbGerencial. Annotations on
 * the getters give Hibernate property access, and unlike the other entities here the class
 * declares no @Version field. Equality and hashing use only the generated identifier, so they
 * change meaning once the row is saved.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FECHAM_ADIANTAMENTO_VIAGEM")
@QueryClassFinder(name="Fechamento Adiantamento Viagem")
@DinamycReportClass(name = "Fecham Adiantamento Viagem")
public class FechamAdiantamentoViagem implements Serializable{
	
	private Long identificador;
	private AdiantamentoViagem adiantamentoViagem;
	private DespesaViagem despesaViagem;
	/**
	 * Starts at 0.00 because VR_DESPESA is declared not null, so a closing saved without an amount
	 * stores zero; passing null to the setter still leaves the property null.
	 */
	private Double vrDespesa = 0.00;
	private LancamentoCtbGerencial lancamentoCtbGerencial;
	private Date dataFechamento;

	@Id
	@Column(name = "ID_FECHAM_ADIANTAMENTO_VIAGEM", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHAM_ADIANTAMENTO_VIAGEM")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Identificador", field = "identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	@ManyToOne
	@JoinColumn(name = "ID_ADIANTAMENTO_VIAGEM")
	@DinamycReportMethods(name = "Adiantamento Viagem")
	@org.hibernate.annotations.ForeignKey(name = "FK_FECHAM_ADIANTAMENTO_VIAGEM_1")
	public AdiantamentoViagem getAdiantamentoViagem() {
		return adiantamentoViagem;
	}
	
	/**
	 * Lazy fetch: the expense may be an uninitialized proxy that loads on first access, which
	 * needs an open session then.
	 */
	@ManyToOne(targetEntity = DespesaViagem.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_DESPESA_VIAGEM")
	@DinamycReportMethods(name = "Despesa Viagem")
	@org.hibernate.annotations.ForeignKey(name = "FK_FECHAM_ADIANTAMENTO_VIAGEM_2")
	public DespesaViagem getDespesaViagem() {
		return despesaViagem;
	}
	
	@Column(name = "VR_DESPESA", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Despesa")
	public Double getVrDespesa() {
		return vrDespesa;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	public void setAdiantamentoViagem(AdiantamentoViagem adiantamentoViagem) {
		this.adiantamentoViagem = adiantamentoViagem;
	}
	
	public void setDespesaViagem(DespesaViagem despesaViagem) {
		this.despesaViagem = despesaViagem;
	}
	
	public void setVrDespesa(Double vrDespesa) {
		this.vrDespesa = vrDespesa;
	}
	
	@Override
	public boolean equals(final Object other) {
		// Returns false when the other object has no identifier; otherwise equality is exactly
		// identifier equality, so an instance whose own id is null matches nothing.
		if (!(other instanceof FechamAdiantamentoViagem))
			return false;
		FechamAdiantamentoViagem castOther = (FechamAdiantamentoViagem) other;
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, so the hash of a new instance changes when saving assigns
		// its id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Transient
	public Long getChavePrimaria(){
		return getIdentificador();
	}

	/**
	 * This side holds the ID_LANCAMENTO_CTB_GERENCIAL column, and both the JPA and Hibernate
	 * cascade lists include ALL, so the accounting entry is saved, merged and deleted along with
	 * this closing. Lazy fetch means it may be a proxy until first accessed.
	 */
	@OneToOne(targetEntity = LancamentoCtbGerencial.class, fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_LANCAMENTO_CTB_GERENCIAL")
	@DinamycReportMethods(name = "Lancamento CTB Gerencial")
	@ForeignKey(name = "FK_1496068045632")
	public LancamentoCtbGerencial getLancamentoCtbGerencial() {
		return lancamentoCtbGerencial;
	}

	public void setLancamentoCtbGerencial(LancamentoCtbGerencial lancamentoCtbGerencial) {
		this.lancamentoCtbGerencial = lancamentoCtbGerencial;
	}

	/**
	 * DATE temporal type keeps only the day, so any time of day set on the Date is dropped when
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FECHAMENTO")
	@DinamycReportMethods(name = "Data Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}
	
}
