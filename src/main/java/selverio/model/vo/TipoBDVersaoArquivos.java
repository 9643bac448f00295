/*
 * Maps one file entry of a TipoBDVersao to tipo_bd_versao_arquivos, with a sequence-generated id,
 * an arquivo text of up to 500 characters and a reference back to the parent. This class holds the
 * foreign key of the relationship, so setTipoBDVersao decides which parent a row belongs to. It
 * overrides neither equals nor hashCode, so instances compare by identity. That identity is what
 * List.remove on the parent's arquivos uses to find the element to drop.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "tipo_bd_versao_arquivos")
@QueryClassFinder(name="Tipo BD Versao Arquivos")
@DinamycReportClass(name = "Tipo BD Versao Arquivos")
public class TipoBDVersaoArquivos implements Serializable {

	private Long identificador;
	private TipoBDVersao tipoBDVersao;
	private String arquivo;

	@Id
	@Column(name = "ID_tipo_bd_versao_arquivos")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tipo_bd_versao_arquivos")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name="Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "arquivo" , length = 500)
	@DinamycReportMethods(name = "Arquivo")
	public String getArquivo() {
		return arquivo;
	}
	
	public void setArquivo(String arquivo) {
		this.arquivo = arquivo;
	}
	
	/**
	 * Owning side of the relationship: id_tipo_bd_versao is written from this property. Leaving it
	 * null saves the file with no parent, even when the file sits in a parent's list.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_bd_versao")
	@DinamycReportMethods(name = "Tipo BD Versao")
	@ForeignKey(name="FK_tipo_bd_versao_arq_tipbd")
	public TipoBDVersao getTipoBDVersao() {
		return tipoBDVersao;
	}

	public void setTipoBDVersao(TipoBDVersao tipoBDVersao) {
		this.tipoBDVersao = tipoBDVersao;
	}

}
