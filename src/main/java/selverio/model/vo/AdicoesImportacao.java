/*
 * Maps a row of adicoes_importacao, holding an addition number, a sequence number, a discount
 * value and a drawback act number. It links that row to a manufacturer Pessoa and to a
 * DetImportacaoItem. Mapping annotations sit on the getters, so the provider accesses state
 * through the getter/setter pairs. No equals or hashCode is declared, so instances compare by
 * object identity, and there is no version column for optimistic locking.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="adicoes_importacao")
@DinamycReportClass(name = "Adições Importação")
public class AdicoesImportacao implements Serializable{
	
	private Long identificador;
	private Short  nrDaAdicao;
	private Short  nrSeqDaAdicao;
	private Pessoa fabricante;
	/**
	 * Starts at 0 because valor_desconto is declared NOT NULL, so a new instance persists with a
	 * zero discount unless one is set.
	 */
	private Double valorDesconto = 0d;
	private DetImportacaoItem detImportacaoItem;
	private String nrAtoConcessiorioDrawback;
	
	/**
	 * Both numbers start at 0 instead of null; the int constant 0 is narrowed and boxed to Short
	 * by the assignment.
	 */
	public AdicoesImportacao(){
		nrDaAdicao 	  = 0;
		nrSeqDaAdicao = 0;
	}
	
	@Id
	@Column(name="ID_adicao_importacao", nullable=false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_adicao_importacao")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="num_adicao")
	@DinamycReportMethods(name = "Nr Adição")
	public Short getNrDaAdicao() {
		return nrDaAdicao;
	}
	public void setNrDaAdicao(Short nrDaAdicao) {
		this.nrDaAdicao = nrDaAdicao;
	}
	
	@ManyToOne
	@JoinColumn(name="id_fabricante")
	@DinamycReportMethods(name = "Fabricante")
	@ForeignKey(name = "FK_ADICOES_IMPORT_FABRICANTE")
	public Pessoa getFabricante() {
		return fabricante;
	}
	public void setFabricante(Pessoa fabricante) {
		this.fabricante = fabricante;
	}
	
	@Column(name="valor_desconto", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}
	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	
	@ManyToOne
	@JoinColumn(name="id_det_importacao_item")
	@DinamycReportMethods(name = "Det Importação Item")
	@ForeignKey(name = "FK_ADICOES_IMPORT_DET_IMP_ITEM")
	public DetImportacaoItem getDetImportacaoItem() {
		return detImportacaoItem;
	}
	public void setDetImportacaoItem(DetImportacaoItem detImportacaoItem) {
		this.detImportacaoItem = detImportacaoItem;
	}
	
	@Column(name="nr_seq_adicao")
	@DinamycReportMethods(name = "Nr Sequencial Adição")
	public Short getNrSeqDaAdicao() {
		return nrSeqDaAdicao;
	}
	public void setNrSeqDaAdicao(Short nrSeqDaAdicao) {
		this.nrSeqDaAdicao = nrSeqDaAdicao;
	}

	@Column(name = "NR_ATO_CONCESSORIO_DRAWBACK")
	public String getNrAtoConcessiorioDrawback() {
		return nrAtoConcessiorioDrawback;
	}

	public void setNrAtoConcessiorioDrawback(String nrAtoConcessiorioDrawback) {
		this.nrAtoConcessiorioDrawback = nrAtoConcessiorioDrawback;
	}
}
