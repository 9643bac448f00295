/*
 * Maps object_obs_dinamica, which stores a class-name string, a short description and a long note
 * text. The three text columns allow 1000, 300 and 10000 characters. Each of them and the id is
 * exposed to both the query finder and dynamic reports. toString shows the description, and
 * equality follows the generated id.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "object_obs_dinamica")
@QueryClassFinder(name = "Observacao Dinamica Objeto")
@DinamycReportClass(name = "Observacao Dinamica Objeto")
public class ObjectObsDinamica implements Serializable {

	/**
	 * Null until persisted; the value then comes from the GEN_object_obs_dinamica sequence.
	 */
	private Long identificador;
	private String classe;
	private String descricao;
	private String observacao;

	public ObjectObsDinamica() {
	}
	
	@Id
	@Column(name = "ID_object_obs_dinamica")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_object_obs_dinamica")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Holds a class name as plain text of up to 1000 characters; nothing here checks that it names
	 * a real class.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "classe", name = "Classe") })
	@DinamycReportMethods(name = "Classe")
    @Column(name = "CLASSE", length = 1000)
	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	/**
	 * The longest column of the entity, at up to 10000 characters.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	@DinamycReportMethods(name = "Observacao")
    @Column(name = "OBSERVACAO", length = 10000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Override
	public String toString() {
		// Returns null while no description is set.
		return descricao;
	}

	@Override
    public boolean equals(Object obj) {
		if (!(obj instanceof ObjectObsDinamica)) {
			return false;
		}
		ObjectObsDinamica obs = (ObjectObsDinamica) obj;
		if (obs == null) {
			return false;
		} else {
			// When both ids are set, equality means equal ids. Otherwise it falls back to Object
			// identity, so an unsaved instance equals only itself.
			if ((getIdentificador() != null) && (obs.getIdentificador() != null)) {
				return new EqualsBuilder().append(getIdentificador(), obs.getIdentificador()).isEquals();
			} else {
				return super.equals(obj);				
			}
		}
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, so it changes once an id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();			
	}

	/**
	 * Mapped like the other getters even though it comes after equals and hashCode; with property
	 * access, the position in the class does not matter.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 300)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
}
