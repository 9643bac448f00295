/*
 * Maps a JPA entity for a question-and-answer classification with a description, a short code and
 * a flag named liberarCodManual. Annotations on the getters give property access. equals and
 * hashCode depend only on identificador, and toString returns the description through its getter.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "classificacao_perg_resp")
@QueryClassFinder(name = "Classificacao Perguntas e Respostas")
@DinamycReportClass(name = "Classificacao Perguntas Respostas")
public class ClassificacaoPergResp {

	private Long identificador;
	private String descricao;
	private String codigo;
	/**
	 * Starts at 0 on a new instance; a loaded row takes the stored value, which may be null.
	 */
	private Short liberarCodManual = 0;
	
	/**
	 * Taken from the GEN_classificacao_perg_resp sequence when the entity is persisted.
	 */
	@Id
	@Column(name = "ID_classificacao_perg_resp")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_classificacao_perg_resp")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Perguntas Respostas")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "descricao") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * CODIGO holds at most 10 characters.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field ="codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	@Column(name = "CODIGO", length = 10)
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Returns null when no description is set.
	 */
	@Override
	public String toString() {
		return this.getDescricao();
	}
	
	/**
	 * Equality rests on the key alone; two instances both lacking a key compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if ((other == null) || !(other instanceof ClassificacaoPergResp) ) {
			return false;
		}
		ClassificacaoPergResp castOther = (ClassificacaoPergResp) other;
		if(castOther == null){
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Key 3 gives 17*37+3 = 632.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Exposed to the query finder under the field name liberarCodManual, so the getter name must
	 * keep matching that string.
	 */
	@Column(name="liberar_cod_manual")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "liberarCodManual", name = "Liberar Codigo Manual") })
	@DinamycReportMethods(name = "Liberar Codigo Manual")
	public Short getLiberarCodManual() {
		return liberarCodManual;
	}

	public void setLiberarCodManual(Short liberarCodManual) {
		this.liberarCodManual = liberarCodManual;
	}

}
