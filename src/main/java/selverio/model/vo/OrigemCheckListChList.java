/*
 * Links one check list model to one check list origin as a row of origem_check_list_ch_list, with
 * both sides loaded lazily and a timestamp version column guarding concurrent updates. The mapping
 * annotations sit on the getters, so JPA reads and writes the row through these accessors.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "origem_check_list_ch_list")
@DinamycReportClass(name = "Check List vinculado a Origem")
public class OrigemCheckListChList implements Serializable {

	private Long identificador;
	private ModeloCheckList modeloCheckList;
	private OrigemCheckList origemCheckList;
	private Timestamp dataAtualizacao;

	/**
	 * The value comes from the GEN_origem_check_list_ch_list sequence when the row is first
	 * persisted, so a new instance holds null here until then.
	 */
	@Id
	@Column(name = "ID_origem_check_list_ch_list", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_origem_check_list_ch_list")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With lazy fetch, the model is loaded on first access through this getter, which needs an
	 * open persistence session at that moment.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modelo_check_list")
	@ForeignKey(name = "FK_origem_check_list_ch_list_m")
	@DinamycReportMethods(name = "Modelo Check List")
	public ModeloCheckList getModeloCheckList() {
		return modeloCheckList;
	}

	public void setModeloCheckList(ModeloCheckList modeloCheckList) {
		this.modeloCheckList = modeloCheckList;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_origem_check_list")
	@ForeignKey(name="fk_origem_check_list_ch_list_o")
	@DinamycReportMethods(name = "Origem Check List")
	public OrigemCheckList getOrigemCheckList() {
		return origemCheckList;
	}

	public void setOrigemCheckList(OrigemCheckList origemCheckList) {
		this.origemCheckList = origemCheckList;
	}

	/**
	 * As the JPA version attribute, the provider stamps this on each update and refuses a write
	 * whose stamp no longer matches the stored row.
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

}
