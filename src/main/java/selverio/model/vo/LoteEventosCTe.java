/*
 * Maps a batch of EventoCTe records to table LOTE_EVENTOS_CTE. The batch also holds the issuing
 * Empresa, the VersaoCTe and TipoEmissaoCTe in use, a status, a return message and a batch type.
 * The events list is the inverse side of the loteEventosCTe property on EventoCTe, so that
 * entity's column holds the link, and each event must point back at its lot to be stored in it.
 * dataAtualizacao is the optimistic-lock version. Identity is based on identificador once both
 * sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

@Entity
@Table(name = "LOTE_EVENTOS_CTE")
@QueryClassFinder(name = "Lote de Eventos CTe")
@DinamycReportClass(name = "Lote Eventos CTe")
public class LoteEventosCTe implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	/**
	 * Status and tipoLote both default to 0, so a new batch is saved with 0 unless they are set.
	 */
	private Short status = 0;
	private String motivoRetorno;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private List<EventoCTe> eventosCTe = new ArrayList<EventoCTe>();
	private VersaoCTe versaoCTe;
	private TipoEmissaoCTe tipoEmissaoCTe;
	private Short tipoLote = 0;

	@Id
	@Column(name = "ID_LOTE_EVENTOS_CTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_EVENTOS_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Lote Eventos CTe")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
	
	@Column(name = "MOTIVO_RETORNO", length = 1000)
	@DinamycReportMethods(name = "Motivo Retorno")
	public String getMotivoRetorno() {
		return motivoRetorno;
	}

	public void setMotivoRetorno(String motivoRetorno) {
		this.motivoRetorno = motivoRetorno;
	}
	
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LOTE_EVENTOS_CTE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Events are fetched eagerly, with a separate SELECT, whenever a lot is loaded. Merge,
	 * persist, refresh and save-update cascade to them, but removal does not, so deleting a lot
	 * does not delete its events.
	 */
	@OneToMany(fetch=FetchType.EAGER, mappedBy="loteEventosCTe",cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Eventos CTe")
	@Fetch(value=FetchMode.SELECT)
	public List<EventoCTe> getEventosCTe() {
		return eventosCTe;
	}

	/**
	 * Setting the list does not set loteEventosCTe on its elements. Since the list is the inverse
	 * side, only each event's own reference decides the stored link.
	 */
	public void setEventosCTe(List<EventoCTe> eventosCTe) {
		this.eventosCTe = eventosCTe;
	}
	
	@ManyToOne
	@JoinColumn(name = "ID_VERSAO_CTE")
	@DinamycReportMethods(name = "Versao CTe")
	@ForeignKey(name = "FK_LOTE_EVENTOS_CTE_VERSAO_CTE")
	public VersaoCTe getVersaoCTe() {
		return versaoCTe;
	}

	public void setVersaoCTe(VersaoCTe versaoCTe) {
		this.versaoCTe = versaoCTe;
	}
	
	@ManyToOne
	@JoinColumn(name = "ID_TIPO_EMISSAO_CTE")
	@DinamycReportMethods(name = "Tipo Emissao CTe")
	@ForeignKey(name = "FK_LOTE_EVENTOS_CTE_TIPO_EM_CTE")
	public TipoEmissaoCTe getTipoEmissaoCTe() {
		return tipoEmissaoCTe;
	}

	public void setTipoEmissaoCTe(TipoEmissaoCTe tipoEmissaoCTe) {
		this.tipoEmissaoCTe = tipoEmissaoCTe;
	}
	
	@Column(name = "TIPO_LOTE")
	@DinamycReportMethods(name = "Tipo de Lote de Eventos")
	public Short getTipoLote() {
		return tipoLote;
	}

	public void setTipoLote(Short tipoLote) {
		this.tipoLote = tipoLote;
	}
	
	/**
	 * Shows the id once it is assigned; before persist it falls back to Object's class-and-hash
	 * text.
	 */
	@Override
	public String toString() {
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	/**
	 * Ids are compared only when both lots have one; for example, two saved lots with id 5 are
	 * equal. If either id is null it falls back to reference identity, so two new lots differ
	 * unless they are the same object. An argument that is not a LoteEventosCTe, including null,
	 * returns false.
	 */
	@Override
	public boolean equals(Object other) {

		if ((other instanceof LoteEventosCTe))
			if ((this.getIdentificador() != null) && ((LoteEventosCTe) other).getIdentificador() != null) {
				LoteEventosCTe castOther = (LoteEventosCTe) other;
				return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
			} else
				return super.equals(other);
		else
			return false;

	}

	/**
	 * Hashes only identificador, so all unsaved lots share one hash code. This stays consistent
	 * with equals, since equal objects still hash alike. The hash changes once the id is assigned
	 * on persist.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
