package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "evt_nfe_manifesto_dest")
@PrimaryKeyJoinColumn(name = "id_evt_nfe_manifesto_dest")
@DinamycReportClass(name = "Evento NFe - Manifesto")
public class EvtNFeManifestoDest extends EventoNFe implements Serializable {

	private String justificativaEvento;

	private Long numSeqEvento;

	private TipoEventoManifestoNFe tipoEvento;

	private ConsultaNFeDestNFe consultaNfeDest;

	private NotaFiscalTerceiros notaFiscalTerceiros;

	@Column(name = "justificativa_evento", length = 255)
	@DinamycReportMethods(name = "Justificativa")
	public String getJustificativaEvento() {
		return justificativaEvento;
	}

	public void setJustificativaEvento(String justificativaEvento) {
		this.justificativaEvento = justificativaEvento;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof EvtNFeManifestoDest))
			return false;
		EvtNFeManifestoDest castOther = (EvtNFeManifestoDest) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "num_seq_Evento")
	@Generated(GenerationTime.ALWAYS)
	@DinamycReportMethods(name = "Nr Sequencial")
	public Long getNumSeqEvento() {
		return numSeqEvento;
	}

	public void setNumSeqEvento(Long numSeqEvento) {
		this.numSeqEvento = numSeqEvento;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_evt_manifesto_nfe")
	@DinamycReportMethods(name = "Tipo Evento")
	@ForeignKey(name = "FK_EVT_NFE_MANIFESTO_DEST_TP_MA")
	public TipoEventoManifestoNFe getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(TipoEventoManifestoNFe tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	@ManyToOne
	@JoinColumn(name = "id_consulta_nfe_dest_nfe")
	@DinamycReportMethods(name = "Nota Destinada")
	@ForeignKey(name = "FK_EVT_NFE_MANIFESTO_DEST_CS_NF")
	public ConsultaNFeDestNFe getConsultaNfeDest() {
		return consultaNfeDest;
	}

	public void setConsultaNfeDest(ConsultaNFeDestNFe consultaNfeDest) {
		this.consultaNfeDest = consultaNfeDest;
	}

	@OneToOne(mappedBy = "evtNFeManifestoDest")
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
	}

}
