/*
 * Persists a descriptor row in nodo_descriptor: a byte-array description attached to one Nodo,
 * with a sequence-generated key and a timestamp version for optimistic locking.
 */
package selverio.model.vo;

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
@Table(name ="nodo_descriptor")
@DinamycReportClass(name="Nodo Descriptor")
public class NodoDescriptor implements Serializable {
	
	private Long identificador;
	private Nodo nodo;
	/**
	 * Holds raw bytes rather than text; the column allows up to 8000, and no encoding is applied
	 * here.
	 */
	private byte[] descricao;
	private Timestamp dataAtualizacao;
		
	@Id
	@Column(name = "ID_nodo_descriptor")
	@GeneratedValue(generator = "sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_nodo_descriptor")
	@DinamycReportMethods(name="Id. Nodo Descriptor")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Many descriptors may reference one node; with no fetch setting, this uses the JPA eager
	 * default, so loading a descriptor also loads its node.
	 */
	@ManyToOne
	@JoinColumn (name="id_nodo")
	@DinamycReportMethods(name="Nodo")
	@ForeignKey (name="FK_NODO_DESCRIPTOR_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}
	
	@DinamycReportMethods(name="Descricao")
	@Column(name="DESCRICAO", length=8000)
	public byte[] getDescricao() {
		return descricao;
	}

	public void setDescricao(byte[] descricao) {
		this.descricao = descricao;
	}

	/**
	 * Hibernate sets and checks this on each update, so saving a stale copy raises an
	 * optimistic-lock failure.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
