/*
 * Maps a help topic to the topico_ajuda table: a description, a URL of up to 500 characters, an
 * opening mode and a video flag, both stored as Shorts, and a link to a Nodo. Hibernate maintains
 * a version timestamp on it. It does not override equals or hashCode, so two instances are equal
 * only when they are the same object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "topico_ajuda")
@DinamycReportClass(name = "Topico Ajuda")
public class TopicoAjuda implements Serializable {

	private Long identificador;
	private String descricao;
	private String url;
	/**
	 * Both Short flags default to 0 so they are never null on a new topic.
	 */
	private Short modoAbrir = 0;
	private Nodo nodo;
	private Short isVideo = 0;
	private Timestamp dataAtualizacao;

	public TopicoAjuda() {
	}

	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_topico_ajuda")
	@Column(name = "ID_topico_ajuda")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Topico Ajuda")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "URL Topico Ajuda")
	@Column(name = "URL_TOPICO_AJUDA", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "url", name = "Url") })
	public String getUrl() {
		return url;
	}

	/**
	 * The parameter is named urlVideo, but the value is stored as the general url used for any
	 * topic.
	 */
	public void setUrl(String urlVideo) {
		this.url = urlVideo;
	}

	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@Column(name = "DESCRICAO", length = 500)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * No fetch type is set, so the Nodo loads eagerly. It has no cascade, so the node must already
	 * be persisted. Searches work by node id and description.
	 */
	@ManyToOne
	@JoinColumn(name = "id_nodo")
	@DinamycReportMethods(name = "Nodo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nodo.identificador", name = "Identificador Nodo"), @QueryFieldFinder(field = "nodo.descricao", name = "Nodo") })
	@ForeignKey(name = "FK_topico_ajuda_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	@Column(name = "modo_abrir")
	@DinamycReportMethods(name = "Modo Abrir")
	public Short getModoAbrir() {
		return modoAbrir;
	}

	public void setModoAbrir(Short modoAbrir) {
		this.modoAbrir = modoAbrir;
	}

	@Override
	public String toString() {
		// Returns null when no description has been set.
		return descricao;
	}

	@Column(name = "is_video")
	@DinamycReportMethods(name = "Video")
	public Short getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(Short isVideo) {
		this.isVideo = isVideo;
	}

	/**
	 * Hibernate sets this on each update and uses it to detect a concurrent change; a stale save
	 * fails.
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
