/*
 * Maps one membership of a Cidade in a GrupoCidades, with an ativo flag and a timestamp version.
 * This side holds the foreign key that the group's cities collection is mapped by. It defines no
 * equals or hashCode, so instances compare by object identity.
 */
package selverio.model.vo;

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
@Table(name = "grupo_cidades_cidade")
@DinamycReportClass( name = "Grupo Cidades cidade")
public class GrupoCidadesCidade {
	
	private Long identificador;
	private GrupoCidades grupoCidades;
	private Cidade cidade;
	/**
	 * New rows get 1 unless a caller sets another value before saving.
	 */
	private Short ativo = (short) 1;
	private Timestamp dataAtualizacao;
	
	@Id
	@Column(name="ID_GRUPO_CIDADES_CIDADE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_cidades_cidade")
	@DinamycReportMethods( name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long idenficador) {
		this.identificador = idenficador;
	}
	
	/**
	 * Both associations are lazy: Hibernate may return a proxy here, and touching it after the
	 * session closes throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_CIDADE")
	@DinamycReportMethods( name = "Grupo Cidades")
	@ForeignKey(name = "FK_GRUPO_CIDADES_CIDADE_GR" )
	public GrupoCidades getGrupoCidades() {
		return grupoCidades;
	}

	/**
	 * Set this on every link row added to GrupoCidades.getCidades, because that list does not
	 * write the foreign key.
	 */
	public void setGrupoCidades(GrupoCidades grupoCidades) {
		this.grupoCidades = grupoCidades;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cidade")
	@DinamycReportMethods( name = "Cidade")
	@ForeignKey(name = "FK_GRUPO_CIDADES_CIDADE_CID" )
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	@Column(name = "ativo")
	@DinamycReportMethods( name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Version column as in GrupoCidades: an update from a stale copy fails rather than overwrite
	 * the newer row.
	 */
	@Version
	@Column(name   = "data_atualizacao")
	@DinamycReportMethods( name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	

}
