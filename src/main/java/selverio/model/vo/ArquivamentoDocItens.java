/*
 * Maps one archived document item to arquivamento_doc_itens, with each row pointing to its parent
 * ArquivamentoDoc through id_arquivamento_doc. The item is the side that writes this link, so the
 * parent's item list reaches the database only through each item's reference. Search and report
 * annotations expose the item's fields and, through dotted paths, some fields of its parent.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

/**
 * The database rejects a second item of the same archive with the same file name and description.
 * For archive 5, a second item with file "a.pdf" and description "Contrato" fails on insert, while
 * "a.pdf" with description "Recibo" is accepted.
 */
@Entity
@Table(name = "arquivamento_doc_itens", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_ARQUIVAMENTO_DOC_ITENS", columnNames = { "ID_ARQUIVAMENTO_DOC", "NOME_ARQUIVO", "DESCRICAO" }) })
@QueryClassFinder(name = "Arquivamento Documentos - Itens")
@DinamycReportClass(name = "Arquivamento Documentos - Itens")
public class ArquivamentoDocItens implements Serializable {

	private Long identificador;
	private String descricao;
	private String observacao;
	private ArquivamentoDoc arquivamentoDoc;
	// Reached only through getFileName and setFileName, so the mapped property is named fileName.
	private String nomeArquivo;

	@Id
	@Column(name = "ID_arquivamento_doc_itens", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_arquivamento_doc_itens")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao Item") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao Item") })
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	// No fetch type is given, so the ManyToOne default applies and the parent is loaded eagerly
	// with the item. The dotted field paths let an item search filter on the parent's identifier,
	// description and observation.
	@ManyToOne
	@JoinColumn(name = "id_arquivamento_doc")
	@DinamycReportMethods(name = "Arquivamento documentos")
	@ForeignKey(name = "FK_Arq_doc_itens_arq_doc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "arquivamentoDoc.identificador", name = "Identificador Arquivamento"), @QueryFieldFinder(field = "arquivamentoDoc.descricao", name = "Descricao Arquivamento"),
			@QueryFieldFinder(field = "arquivamentoDoc.observacao", name = "Observacao Arquivamento") })
	public ArquivamentoDoc getArquivamentoDoc() {
		return arquivamentoDoc;
	}

	public void setArquivamentoDoc(ArquivamentoDoc arquivamentoDoc) {
		this.arquivamentoDoc = arquivamentoDoc;
	}

	// Queries must use the property name fileName, taken from this getter, not the field name
	// nomeArquivo; the column allows up to 1000 characters.
	@Column(name = "NOME_ARQUIVO", length = 1000)
	@DinamycReportMethods(name="Extensão do arquivo")
	public String getFileName() {
		return nomeArquivo;
	}

	public void setFileName(String fileName) {
		this.nomeArquivo = fileName;
	}

}
