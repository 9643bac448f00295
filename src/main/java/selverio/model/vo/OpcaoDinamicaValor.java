/*
 * Stores one key/value pair in OPCAO_DINAMICA_VALOR and serves it through the OpcaoDinamica
 * interface via getChave and getValor. The owning record is referenced by classeOrigem plus
 * idOrigem, two plain columns with no foreign key, so the database does not check that the pair
 * points at a real row. No equals or hashCode is declared, so instances compare by object identity
 * even when their ids match.
 */
package selverio.model.vo;

import com.touchcomp.basementorrules.opcoesdinamicas.model.OpcaoDinamica;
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

/**
 * Value of one dynamic option (key/value) of an options record: the record is named by its
 * entity class (simple name, e.g. OpcoesEstoque) and identifier.
 */
@Entity
@Table(name = "OPCAO_DINAMICA_VALOR")
@QueryClassFinder(name = "Opcao Dinamica Valor")
@DinamycReportClass(name = "Opcao Dinamica Valor")
public class OpcaoDinamicaValor implements Serializable, OpcaoDinamica {

	private Long identificador;
	/**
	 * Up to 100 characters; with idOrigem it names the owner, e.g. OpcoesEstoque and 3 point at
	 * the OpcoesEstoque row with id 3.
	 */
	private String classeOrigem;
	/**
	 * Plain number column, not a relation, so deleting the owner leaves this row in place.
	 */
	private Long idOrigem;
	private String chave;
	private String valor;

	@Id
	@Column(name = "ID_OPCAO_DINAMICA_VALOR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCAO_DINAMICA_VALOR")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CLASSE_ORIGEM", length = 100)
	@DinamycReportMethods(name = "Classe Origem")
	public String getClasseOrigem() {
		return classeOrigem;
	}

	public void setClasseOrigem(String classeOrigem) {
		this.classeOrigem = classeOrigem;
	}

	@Column(name = "ID_ORIGEM")
	@DinamycReportMethods(name = "Id Origem")
	public Long getIdOrigem() {
		return idOrigem;
	}

	public void setIdOrigem(Long idOrigem) {
		this.idOrigem = idOrigem;
	}

	/**
	 * Implements the OpcaoDinamica getter; the key is stored in up to 200 characters.
	 */
	@Override
	@Column(name = "CHAVE", length = 200)
	@DinamycReportMethods(name = "Chave")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	/**
	 * Kept as text of up to 1000 characters; any typed meaning is left to the code that reads it.
	 */
	@Override
	@Column(name = "VALOR", length = 1000)
	@DinamycReportMethods(name = "Valor")
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * Prints key=value, e.g. "limite=10"; a null part prints as null.
	 */
	@Override
	public String toString() {
		return chave + "=" + valor;
	}
}
