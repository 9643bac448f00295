/*
 * Maps a batch of GNRE guides onto the LOTE_GUIA_GNRE table through Hibernate, with every mapping
 * placed on the getters so the provider reads and writes state through these accessors. The
 * identifier comes from the GEN_LOTE_GUIA_GNRE sequence, the data_atualizacao timestamp acts as
 * the optimistic-lock version, and the guides are the inverse side of a one-to-many owned by the
 * loteGuiaGNRE property of GuiaGNRE. Equality and hashing rest on the identifier alone, falling
 * back to object identity while it is unset.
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

@Entity
@Table(name = "LOTE_GUIA_GNRE")
@QueryClassFinder(name = "Lote Guia GNRE")
@DinamycReportClass(name = "Lote Guia GNRE")
public class LoteGuiaGNRE implements Serializable {

	private Long identificador;
	private Date dataEmissao;
	private String numeroReciboLote;
	/**
	 * Both of these flags start at 0, so a new batch is stored with 0 rather than null when no
	 * setter has run.
	 */
	private Short enviadoReceita = 0;
	private Short statusLote = 0;
	private String motivo;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty list so guides can be added before the batch is saved; because GuiaGNRE
	 * owns the foreign key, each guide must also point back to this batch or the link is not
	 * written.
	 */
	private List<GuiaGNRE> guiasGNRE = new ArrayList<GuiaGNRE>();

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_GUIA_GNRE")
	@Column(name = "ID_LOTE_GUIA_GNRE")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Lote Guia GNRE")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_emissao")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataEmissao", name = "Data de Emissão") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEntradaSaida) {
		this.dataEmissao = dataEntradaSaida;
	}

	@Column(name = "numero_recibo_lote", length = 100)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "numeroReciboLote", name = "Nr. Recibo Lote") })
	@DinamycReportMethods(name = "Numero Recibo Lote")
	public String getNumeroReciboLote() {
		return numeroReciboLote;
	}

	public void setNumeroReciboLote(String numeroReciboLote) {
		this.numeroReciboLote = numeroReciboLote;
	}

	/**
	 * Hibernate sets and compares this timestamp on each update, so an update carrying a stale
	 * value fails instead of overwriting a newer row; leave it to the provider.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "status_lote")
	@DinamycReportMethods(name = "Status Lote")
	public Short getStatusLote() {
		return statusLote;
	}

	public void setStatusLote(Short statusLote) {
		this.statusLote = statusLote;
	}

	@DinamycReportMethods(name = "Motivo")
	@Column(name = "MOTIVO", length = 15)
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LoteGuiaGNRE)) {
			return false;
		}
		LoteGuiaGNRE castOther = (LoteGuiaGNRE) other;
		// If either side has no identifier yet, Object.equals decides, so two unsaved batches are
		// equal only when they are the same instance; once both have ids, for example 7 and 7,
		// they compare equal whatever the other fields hold.
		if ((this.getIdentificador() == null)
				|| castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the identifier feeds the hash, so every unsaved batch shares one hash value and an
		// instance's hash changes once the sequence assigns its id.
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	@Column(name = "enviado_receita")
	@DinamycReportMethods(name = "Enviado Receita")
	public Short getEnviadoReceita() {
		return enviadoReceita;
	}

	public void setEnviadoReceita(Short enviadoReceita) {
		this.enviadoReceita = enviadoReceita;
	}

	/**
	 * Guides load eagerly with the batch; cascades cover save, merge, persist and refresh but not
	 * delete, so removing a batch leaves its guides for the caller to handle.
	 */
	@OneToMany(fetch = FetchType.EAGER, mappedBy = "loteGuiaGNRE", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Guias GNRE")
	public List<GuiaGNRE> getGuiasGNRE() {
		return guiasGNRE;
	}

	public void setGuiasGNRE(List<GuiaGNRE> guiasGNRE) {
		this.guiasGNRE = guiasGNRE;
	}

}
