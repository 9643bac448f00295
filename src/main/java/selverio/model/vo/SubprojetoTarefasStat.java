/*
 * Maps a status row of table sub_projeto_tar_stat to a JPA entity holding a generated identifier,
 * a description of up to 200 characters and a completion percentage. Because @Id sits on a getter,
 * the provider reads and writes every value through these getters and setters rather than through
 * the fields.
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

@Entity
@Table(name = "sub_projeto_tar_stat")
@QueryClassFinder(name = "Subprojeto tarefas status")
@DinamycReportClass(name = "Subprojeto tarefas status")
public class SubprojetoTarefasStat implements Serializable {
	
	private Long identificador;
	private String descricao;
	/**
	 * Starts at 0.0 so a new instance satisfies the non-null perc_conclusao column without an
	 * explicit set; a value loaded from the database replaces it through the setter.
	 */
	private Double percConclusao = 0.0;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_sub_projeto_tar_stat")
	@Column(name = "id_sub_projeto_tar_stat", nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Left null on new instances; the identifier comes from the GEN_sub_projeto_tar_stat sequence
	 * when the entity is persisted.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods (name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "perc_conclusao", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods (name = "Percentual conclusao")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "percConclusao", name = "Percentual Conclusao")})
	public Double getPercConclusao() {
		return percConclusao;
	}

	public void setPercConclusao(Double percConclusao) {
		this.percConclusao = percConclusao;
	}	

	@Override
	public String toString() {
		return this.descricao;
	}

}
