/*
 * JPA entity for a single image attached to an e-mail template, storing the image bytes, a
 * description and a reference back to its ModeloEmail. That reference is the owning side of the
 * relation and writes the ID_modelo_email foreign key. These rows are normally saved and removed
 * through the parent's cascading list. Equality is left to Object, so two loaded copies of the
 * same row count as equal only when they are the same instance.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MODELO_EMAIL_imagens")
@DinamycReportClass(name = "Modelo E-mail Imagens")
public class ModeloEmailImagens implements Serializable{

	private Long identificador;
	/**
	 * Raw image bytes, stored as given.
	 */
	private byte[] dataImagem;
	private ModeloEmail modeloEmail;
	private String descricao;
	
	@Id
	@Column(name = "ID_MODELO_EMAIL_imagens")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_EMAIL_imagens")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "data_imagem")
	@DinamycReportMethods(name = "Data Imagem")
	public byte[] getDataImagem() {
		return dataImagem;
	}

	public void setDataImagem(byte[] dataImagem) {
		this.dataImagem = dataImagem;
	}

	/**
	 * Owning side of the template's image list. The foreign key is written from this value, so an
	 * image whose template is never set is saved without a parent.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_modelo_email")
	@DinamycReportMethods(name = "Modelo Email")
	@ForeignKey(name = "FK_MODELO_EMAIL_IMAGENS_M_EM")
	public ModeloEmail getModeloEmail() {
		return modeloEmail;
	}

	public void setModeloEmail(ModeloEmail modeloEmail) {
		this.modeloEmail = modeloEmail;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
