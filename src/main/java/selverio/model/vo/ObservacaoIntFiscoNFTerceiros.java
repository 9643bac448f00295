/*
 * Maps a stored observation linked to a NotaFiscalTerceiros and an ObsFaturamento, with a text and
 * a list of TokenObsIntFiscoNFTerceiros rows. State is accessed through the annotated getters.
 * With no equals or hashCode of its own, two instances are equal only when they are the same
 * object, even if they carry the same id.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OBSERVACAO_INT_FISCAL_NF_TC")
@DinamycReportClass(name = "Observacao Int. Fisco N.F. Terceiros")
public class ObservacaoIntFiscoNFTerceiros implements Serializable {

	private Long identificador;
	private String conteudo;
	private ObsFaturamento obsFaturamento;
	/**
	 * Initialised empty so tokens can be added before the first save.
	 */
	private List<TokenObsIntFiscoNFTerceiros> tokens = new ArrayList<TokenObsIntFiscoNFTerceiros>();
	private NotaFiscalTerceiros notaFiscalTerceiros;

	@Id
	@Column(name = "ID_OBSERVACAO_INT_FISCAL_NF_TC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBSERVACAO_INT_FISCAL_NF_TC")
	@DinamycReportMethods(name ="Id. Observacao Int. Fisco N.F. Terceiros")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column holds at most 5000 characters of text.
	 */
	@Column(name = "CONTEUDO", length = 5000)
	@DinamycReportMethods(name ="Conteudo")
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	@ManyToOne
	@JoinColumn(name = "ID_OBS_FATURAMENTO")
	@DinamycReportMethods(name ="Obs. Faturamento")
	@ForeignKey(name = "FK_OBS_INT_FISC_NF_TC_OBS_FAT")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

	/**
	 * The standard and Hibernate cascades together save, update and delete tokens with this
	 * entity, and DELETE_ORPHAN also deletes a token removed from the list; the tokens'
	 * obsIntFiscoNFTerceiros property owns the key, so each token must point back here.
	 */
	@Fetch(FetchMode.SELECT)
	@OneToMany(mappedBy = "obsIntFiscoNFTerceiros", cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name ="Tokens")
	public List<TokenObsIntFiscoNFTerceiros> getTokens() {
		return tokens;
	}

	public void setTokens(List<TokenObsIntFiscoNFTerceiros> tokens) {
		this.tokens = tokens;
	}

	/**
	 * Lazy fetch leaves the invoice unloaded until first accessed, so that access needs an open
	 * session.
	 */
	@JoinColumn(name = "ID_NOTA_FISCAL_TERCEIROS")
	@ManyToOne(targetEntity = NotaFiscalTerceiros.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name ="Nota Fiscal Terceiros")
	@ForeignKey(name = "FK_OBS_INT_FISC_NF_TC_NF_TC")
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
	}

}
