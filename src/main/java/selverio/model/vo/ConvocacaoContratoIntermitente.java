/*
 * JPA entity for CONVOCAC_CONTRATO_INTERMIT recording one call of a Colaborador: its start date,
 * its payment date, a short flag for payment after the call, and the EsocPreEvento rows that refer
 * back to it. It also implements InterfaceVOEsocial. The Colaborador link is lazy and is owned by
 * this side through ID_COLABORADOR. The pre-event list is the inverse side, mapped by
 * EsocPreEvento.convocacao with no cascade, so pre-events are linked and saved from their own
 * side. Identity, text form and hash follow the sequence-generated identificador.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Convocacao Contrato Intermitente.
 */
@Entity
@Table(name = "CONVOCAC_CONTRATO_INTERMIT")
@QueryClassFinder(name = "Convocacao Contrato Intermitente")
@DinamycReportClass(name = "Convocacao Contrato Intermitente")
public class ConvocacaoContratoIntermitente implements Serializable, InterfaceVOEsocial {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Lazy many-to-one; the getter may return a proxy that loads when first used within a session.
	 */
	private Colaborador colaborador;
	private Date dataInicio;
	private Date dataPagamento;
	/**
	 * Defaults to 0 on new instances, so a call counts as not paid after it ends unless it is set
	 * to 1.
	 */
	private Short pagamentoAposConvocacao = 0;
	/**
	 * Initialized empty so a new instance never returns a null list; the provider may replace it
	 * through the setter when loading.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();

	@Id
	@Column(name = "ID_CONVOCAC_CONTRATO_INTERMIT", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONVOCAC_CONTRATO_INTERMIT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_CONVOC_CONT_INTERMIT_COLAB")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Date only: the time part is dropped on storage.
	 */
	@Column(name = "DATA_INICIO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicio")
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	/**
	 * Stored as a calendar day like dataInicio; nothing here checks its order relative to the
	 * start date.
	 */
	@Column(name = "DATA_PAGAMENTO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Pagamento")
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	/**
	 * 1 when the call is paid after it ends; the 2260 generation sums only those items.
	 */
	@Column(name = "PAGAMENTO_APOS_CONVOCACAO")
	@DinamycReportMethods(name = "Pagamento Apos Convocacao")
	public Short getPagamentoAposConvocacao() {
		return pagamentoAposConvocacao;
	}

	public void setPagamentoAposConvocacao(Short pagamentoAposConvocacao) {
		this.pagamentoAposConvocacao = pagamentoAposConvocacao;
	}

	/**
	 * Inverse side with no cascade. Adding an EsocPreEvento here stores nothing unless its
	 * convocacao is set and it is saved on its own. Elements load lazily.
	 */
	@OneToMany(mappedBy = "convocacao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	@Override
	public String toString() {
		// For id 15 this gives "Convocacao Contrato Intermitente: 15"; without an id it uses
		// Object's default text.
		return identificador == null ? super.toString() : "Convocacao Contrato Intermitente: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConvocacaoContratoIntermitente)) {
			return false;
		}
		ConvocacaoContratoIntermitente castOther = (ConvocacaoContratoIntermitente) other;
		// Unsaved instances compare by reference, so two new calls for the same colaborador and
		// date are not equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, so it changes once the call is first persisted.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
