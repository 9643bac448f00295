/*
 * Creates a default supplier billing unit from a Pessoa by copying its name, state registration
 * and six address fields into new objects.
 */
package selverio.utilities.impl.fornecedor;

import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.utilities.CoreUtility;

public class UtilityFornecedor extends CoreUtility {
	
	/**
	 * p, its endereco and its complemento must be non-null, or a NullPointerException is thrown.
	 * The new Endereco is built field by field, so the unit does not share the person's address
	 * object, and any address field not copied here keeps its default.
	 */
	public UnidadeFatFornecedor criarUnidadeFatPadrao(Pessoa p) {
		
		UnidadeFatFornecedor vo = new UnidadeFatFornecedor();
		
		Endereco end = new Endereco();
		end.setBairro(p.getEndereco().getBairro());
		end.setCep(p.getEndereco().getCep());
		end.setCidade(p.getEndereco().getCidade());
		end.setComplemento(p.getEndereco().getComplemento());
		end.setLogradouro(p.getEndereco().getLogradouro());
		end.setNumero(p.getEndereco().getNumero());
		
		vo.setDescricao(p.getNome());
		vo.setInscricaoEstadual(p.getComplemento().getInscEst());
		vo.setEndereco(end);
		
		return vo;
	}

}
