/*
 * Stores one question, answer and description under a parent ConjPergRec in table
 * conj_perc_rec_item. The item holds the foreign key id_conj_perg_rec, so its conjPergRec
 * reference decides which set it belongs to. The parent's list cascades saves and orphan deletes
 * down to it. equals and hashCode depend on the generated identificador, with a separate case for
 * items not yet saved.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name ="conj_perc_rec_item")
@QueryClassFinder(name = "Conjunto Perguntas Respostas recurso Item")
@DinamycReportClass(name = "Conjunto Perguntas Respostas recurso Item")
public class ConjPergRecItem implements Serializable{

	/**
	 * Generated on persist; equality uses this value once it is set.
	 */
	private Long identificador;
	private String descricao;
	private String pergunta;
	private String resposta;
	private ConjPergRec conjPergRec;
	
	/**
	 * @return the identificador
	 */
	@Id
	@Column(name = "ID_conj_perc_rec_item")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_conj_perc_rec_item")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	/**
	 * @param identificador the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The question and answer columns hold up to 5000 characters each; the setters do no length
	 * check.
	 */
	@DinamycReportMethods(name = "Pergunta")
	@Column(name = "PERGUNTA", length = 5000)
	public String getPergunta() {
		return pergunta;
	}
	public void setPergunta(String pergunta) {
		this.pergunta = pergunta;
	}
	
	@DinamycReportMethods(name = "Resposta")
	@Column(name = "RESPOSTA", length = 5000)
	public String getResposta() {
		return resposta;
	}
	public void setResposta(String resposta) {
		this.resposta = resposta;
	}
	

	/**
	 * This side owns the relationship: setConjPergRec is what writes id_conj_perg_rec, and the
	 * default eager ManyToOne fetch loads the parent with the item.
	 */
	@ManyToOne
	@JoinColumn(name = "id_conj_perg_rec")
	@ForeignKey(name = "FK_conj_perg_res_it_cj_p_rec")
	public ConjPergRec getConjPergRec() {
		return conjPergRec;
	}
	public void setConjPergRec(ConjPergRec conjPergRec) {
		this.conjPergRec = conjPergRec;
	}
	
	@Override
	public String toString() {
		// Object.toString uses the overridden hashCode, so all unsaved items print the same hash
		// suffix.
		return super.toString();
	}
	
	/**
	 * Retorna valor boleano conforme a comparação realizada.
	 **/
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConjPergRecItem)) {
			return false;
		}
		
		ConjPergRecItem castOther = (ConjPergRecItem) other;

		// Two items that are both unsaved, with null ids, are equal only when they are the same instance.
		if (this.getIdentificador() == null && castOther.getIdentificador() == null) {
			return this == castOther;
		}
		// Reached when at least one id is set; an item with id 5 against an unsaved one gives
		// append(5, null), which is not equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Retorna um Hash code conforme o objeto passado na comparação realizada.
	 **/
	@Override
	public int hashCode() {
		// All unsaved items hash to 629 (17 * 37 + 0 for a null append). Once persist assigns an
		// id the hash changes, so an item put in a HashSet before saving is not found there
		// afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 200)
	public String getDescricao() {
		// The description column allows 200 characters.
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
}
